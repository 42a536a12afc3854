/*
 * Custom event that carries a UniCameraStopEventDetail payload under the given event type name.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniCameraStopEvent(type: String, detail: UniCameraStopEventDetail): UniCustomEvent<UniCameraStopEventDetail>(type, detail) {}
