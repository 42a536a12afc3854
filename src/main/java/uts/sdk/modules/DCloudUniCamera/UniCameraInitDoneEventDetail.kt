/*
 * Payload for the init-done event, carrying an optional maxZoom value.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class UniCameraInitDoneEventDetail(
		maxZoom: Number? = null
): UTSObject() {

	open var maxZoom: Number? = maxZoom;
}
