package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

/**
 * quality is "high", "normal" or "low"; success gets a typed result with the photo's path.
 */
open class CameraContextTakePhotoOptions (
    open var quality: String? = null,
    open var selfieMirror: Boolean? = null,
    open var success: ((result: CameraContextTakePhotoResult) -> Unit)? = null,
    open var fail: ((res: CameraContextFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
