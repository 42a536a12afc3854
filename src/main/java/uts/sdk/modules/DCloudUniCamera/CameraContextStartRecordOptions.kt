/*
 * Options for starting a recording. Fail receives a typed CameraContextFail, while success and
 * complete receive untyped results. Timeout settings and selfie mirroring are optional.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class CameraContextStartRecordOptions (
    open var timeoutCallback: ((param: Any) -> Unit)? = null,
    open var timeout: Number? = null,
    open var selfieMirror: Boolean? = null,
    open var success: ((res: Any) -> Unit)? = null,
    open var fail: ((res: CameraContextFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
