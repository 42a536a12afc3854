/*
 * Custom event that carries a UniCameraInitDoneEventDetail payload under the given event type
 * name.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniCameraInitDoneEvent(type: String, detail: UniCameraInitDoneEventDetail): UniCustomEvent<UniCameraInitDoneEventDetail>(type, detail) {}
