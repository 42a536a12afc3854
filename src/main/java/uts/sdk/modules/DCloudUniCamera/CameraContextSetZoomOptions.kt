/*
 * Options for setZoom. Zoom is the only required field and is marked JsonNotNull, unlike the
 * optional callbacks.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CameraContextSetZoomOptions (
    @JsonNotNull
    open var zoom: Number,
    open var success: ((res: Any) -> Unit)? = null,
    open var fail: ((res: Any) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
