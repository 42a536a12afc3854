/*
 * Holds the temporary thumbnail and video paths from a stopped recording.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class CameraContextStopRecordResult (
    open var tempThumbPath: String? = null,
    open var tempVideoPath: String? = null,
) : UTSObject()
