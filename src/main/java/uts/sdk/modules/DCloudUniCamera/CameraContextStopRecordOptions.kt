/*
 * Options for stopping a recording. Success receives a CameraContextStopRecordResult with the file
 * paths, and fail receives a CameraContextFail.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class CameraContextStopRecordOptions (
    open var compressed: Boolean? = null,
    open var success: ((result: CameraContextStopRecordResult) -> Unit)? = null,
    open var fail: ((res: CameraContextFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
