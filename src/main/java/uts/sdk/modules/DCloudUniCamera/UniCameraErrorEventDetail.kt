/*
 * Payload for camera error events, holding a message, error subject, code and text, plus optional
 * data and cause objects. Every field defaults to null.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class UniCameraErrorEventDetail(
		open var msg: String? = null,
		open var errSubject: String? = null,
		open var errCode: Number? = null,
		open var errMsg: String? = null,
		open var data: io.dcloud.uts.Object? = null,
		open var cause: io.dcloud.uts.Object? = null
): UTSObject() {
}
