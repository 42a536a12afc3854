package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

/**
 * Holds the temporary path of the photo taken.
 */
open class CameraContextTakePhotoResult (
    open var tempImagePath: String? = null,
) : UTSObject()
