/*
 * Holds the temporary thumbnail and video paths reported when a recording times out.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class CameraContextStartRecordTimeoutResult (
    open var tempThumbPath: String? = null,
    open var tempVideoPath: String? = null,
) : UTSObject()
