/*
 * Payload for a scanned code, holding its type, result, raw data and character set. Each is a
 * nullable string that defaults to null.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class UniCameraScanCodeEventDetail(
		type: String? = null,
		result: String? = null,
		rawData: String? = null,
		charSet: String? = null
): UTSObject() {

	open var type: String? = type;

	open var result: String? = result;

	open var rawData: String? = rawData;

	open var charSet: String? = charSet;
}
