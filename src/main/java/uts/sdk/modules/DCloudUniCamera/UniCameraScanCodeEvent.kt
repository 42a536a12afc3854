/*
 * Custom event that carries a UniCameraScanCodeEventDetail payload under the given event type
 * name.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniCameraScanCodeEvent(type: String, detail: UniCameraScanCodeEventDetail): UniCustomEvent<UniCameraScanCodeEventDetail>(type, detail) {}
