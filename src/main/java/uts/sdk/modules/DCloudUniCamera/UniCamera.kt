/*
 * Defines the <camera> component. Its setup renders one native-view; when that view's init event
 * fires, it creates a SurfaceView and a CameraImpl for the mode and devicePosition props, hands
 * the CameraImpl to the parent UniCameraElement, registers it for activity resume and opens it.
 * CameraImpl's events come back through emitCameraEvent, which wraps each one in its typed event
 * object and emits it under the same name.
 */
package uts.sdk.modules.DCloudUniCamera

import android.view.SurfaceView
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentInstance
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.utsArrayOf

/**
 * The <camera> component: a native-view showing the preview of the camera facing devicePosition.
 */
open class UniCamera(instance: VueComponentInstance) : VueComponent(instance) {

	/**
	 * Turns an event of CameraImpl into the component's event of that name.
	 */
	open fun emitCameraEvent(type: String, param: Any?) {
		// Types other than these four are dropped. "error" and "stop" pass the raw code through
		// getErrcode, which the tests show turns an unknown code such as 42 into 2003100, and take
		// the message from CameraErrorCodes.
		when (type) {
			"initdone" -> this.`$emit`(type, UniCameraInitDoneEvent(type, UniCameraInitDoneEventDetail(param as Number)))
			"error" -> {
				val errCode = getErrcode(param as Number)
				this.`$emit`(type, UniCameraErrorEvent(type, UniCameraErrorEventDetail(errSubject = UniCameraErrorSubject, errCode = errCode, errMsg = CameraErrorCodes[errCode])))
			}
			"stop" -> {
				val errCode = getErrcode(param as Number)
				this.`$emit`(type, UniCameraStopEvent(type, UniCameraStopEventDetail(errSubject = UniCameraErrorSubject, errCode = errCode, errMsg = CameraErrorCodes[errCode])))
			}
			"scancode" -> {
				// Unchecked cast: CameraImpl sends the scancode payload as a LinkedHashMap of four
				// strings.
				val res = param as LinkedHashMap<String, String>
				this.`$emit`(type, UniCameraScanCodeEvent(type, UniCameraScanCodeEventDetail(res["type"], res["result"], res["rawData"], res["charSet"])))
			}
		}
	}

	companion object {
		var name = "camera"
		var inheritAttrs = true
		var inject: Map<String, Any?> = Map()
		/**
		 * CameraImpl treats every mode other than "scanCode", and every position other than
		 * "front", the same as these defaults.
		 */
		var props: Map<String, Any?> = Map(utsArrayOf(
			utsArrayOf("mode", Map<String, Any?>(utsArrayOf(utsArrayOf("type", "String"), utsArrayOf("default", "normal")))),
			utsArrayOf("devicePosition", Map<String, Any?>(utsArrayOf(utsArrayOf("type", "String"), utsArrayOf("default", "back"))))
		))
		var propsNeedCastKeys = utsArrayOf<String>()
		/**
		 * The four event names that CameraImpl sends to eventCallBack.
		 */
		var emits = utsArrayOf("initdone", "error", "stop", "scancode")
		var components: Map<String, CreateVueComponent> = Map()
		var styles: Map<String, Any?> = Map()

		fun setup(__props: UniCamera): () -> Any? {
			val onInit = fun(event: UniNativeViewInitEvent) {
				// Needs a host activity; if the native-view's parent is not a UniCameraElement,
				// the cast below throws.
				val activity = UTSAndroid.getUniActivity()!!
				val view = SurfaceView(activity)
				event.element.bindAndroidView(view)
				val camera = CameraImpl(activity, view, __props.`$props`["devicePosition"] as String, __props.`$props`["mode"] as String, object : ICallBack {
					override fun callback(type: String, param: Any?) {
						__props.emitCameraEvent(type, param)
					}
				})
				(event.element.getParentElement() as UniCameraElement).setCamera(camera)
				// Registered on each mount, so every resume of the host activity reopens a
				// released camera.
				UTSAndroid.registerActivityLifeCycleCallback(UTSActivityLifeCycleCallback(camera))
				camera.open()
			}
			return fun(): Any? {
				return VNode("native-view", mapOf("id" to "mnative-camera", "onInit" to onInit))
			}
		}
	}
}
