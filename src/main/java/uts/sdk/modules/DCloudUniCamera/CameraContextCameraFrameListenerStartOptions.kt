/*
 * Options for starting frame delivery, with success, fail and complete callbacks, each receiving
 * an untyped result.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class CameraContextCameraFrameListenerStartOptions (
    open var success: ((res: Any) -> Unit)? = null,
    open var fail: ((res: Any) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
