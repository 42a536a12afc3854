/*
 * Custom event that carries a UniCameraErrorEventDetail payload under the given event type name.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniCameraErrorEvent(type: String, detail: UniCameraErrorEventDetail): UniCustomEvent<UniCameraErrorEventDetail>(type, detail) {}
