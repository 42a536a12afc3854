// Stand-in for the host runtime's page stack and built-in component marker.
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uts.UTSArray

interface UniBuiltInComponent

/** The open pages, the top page last. */
val pageStack = UTSArray<UniPage>()

fun getCurrentPages(): UTSArray<UniPage> = pageStack
