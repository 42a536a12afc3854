/*
 * Holds one camera frame: its width, its height and its raw pixel data as an ArrayBuffer.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSObject

open class CameraContextOnCameraFrame (
    open var width: Number? = null,
    open var height: Number? = null,
    open var data: ArrayBuffer? = null,
) : UTSObject()
