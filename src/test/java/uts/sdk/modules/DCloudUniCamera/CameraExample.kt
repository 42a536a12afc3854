/*
 * Helpers that play the host's part for <camera> under Robolectric, plus one example run.
 * mountCamera sets up a shadow back camera and permissions, builds the activity and a page holding
 * a UniCameraElement, creates the component from UniCameraClass with its default props merged with
 * the given ones, calls its render function and fires the native-view's onInit by hand. Events
 * emitted along the way are collected in MountedCamera.events. MountedCamera then drives the
 * shadow camera: frame feeds a preview buffer, and addRecordedFrame registers a video frame so
 * stopRecord can make a thumbnail. CameraExample.run uses these to call each createCameraContext
 * job in turn and print what it gets.
 */
package uts.sdk.modules.DCloudUniCamera

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.hardware.Camera
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponentInstance
import io.dcloud.uts.UTSAndroid
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.util.ReflectionHelpers

/** A <camera> as the host mounted it, with the events it emitted. */
class MountedCamera(val activity: ActivityController<Activity>, val page: UniPage, val element: UniCameraElement, val events: MutableList<Pair<String, Any?>>) {
	/**
	 * Throws if the element holds no CameraImpl or its camera is closed.
	 */
	val camera: Camera
		get() = element.cameraImpl!!.camera!!

	/** The preview hands the camera a frame. */
	fun frame(data: ByteArray) = Shadow.extract<ShadowCamera>(camera).invokePreviewCallback(data)

	/** The first frame of the video being recorded. */
	fun addRecordedFrame() {
		// Reads CameraImpl's private path of the running recording.
		val video = ReflectionHelpers.getField<String>(element.cameraImpl, "videoPath")
		// Registers a 4x4 frame at time 0 for that path, so the retriever in stopRecord finds one.
		ShadowMediaMetadataRetriever.addFrame(video, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
	}
}

/** A 640x480 preview frame whose Y plane shows a QR code of text. */
fun qrFrame(text: String): ByteArray {
	// Sized like NV21: 640×480 luminance bytes plus half as many chroma bytes, 460800 in all.
	// Every byte starts at -1, that is 0xFF, the brightest luminance.
	val data = ByteArray(640 * 480 * 3 / 2) { -1 }
	val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
	// Dark modules become 0 in the luminance plane, offset by 100 on both axes; the 200x200 code
	// fits inside 640x480.
	for (y in 0 until 200) for (x in 0 until 200) if (code[x, y]) data[(y + 100) * 640 + x + 100] = 0
	return data
}

/**
 * Does the host's part: a device with a back camera, the permissions granted, the host activity,
 * a page holding <camera>, and the component mounted with the page's props and listeners.
 */
fun mountCamera(props: Map<String, Any?> = mapOf(), vararg granted: String = arrayOf(Manifest.permission.CAMERA)): MountedCamera {
	// One back camera with id 0 and no front camera, so "front" ends in error 2003006.
	ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
	// Denies both permissions, then grants only the given ones, so each mount starts from a known
	// state. By default only CAMERA is granted and recordings have no audio.
	shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
	shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted)
	val activity = Robolectric.buildActivity(Activity::class.java).setup()
	// getUniActivity returns this field.
	UTSAndroid.hostActivity = activity.get()
	val page = UniPage()
	// Makes this page the only and top page, where createCameraContext looks.
	pageStack.clear()
	pageStack.add(page)
	// CameraImpl reaches this element as the parent of the native-view.
	val element = UniCameraElement(object : INodeData {}, page.pageNode)
	page.pageNode.body.appendChild(element)

	val events = mutableListOf<Pair<String, Any?>>()
	// One listener per emitted name. $emit passes only its first argument, so each entry pairs the
	// event name with the event object.
	val listeners = UniCamera.emits.associateWith { type -> { event: Any? -> events.add(type to event); Unit } }
	val options = UniCameraClass.optionsFactory()
	// Takes each prop's default from its options map; the given props override them below.
	val defaults = options.props.mapValues { (it.value as Map<*, *>)["default"] }
	val component = UniCameraClass.instanceFactory(VueComponentInstance((defaults + props).toMutableMap(), listeners), null)
	// setup returns the render function, and calling it gives the native-view VNode with its id
	// and onInit.
	val node = (options.setup(component) as () -> Any?)() as VNode
	val nativeView = UniNativeViewElement(object : INodeData {}, page.pageNode)
	nativeView.id = node.props["id"] as String
	// Must come before onInit, which finds the UniCameraElement through getParentElement.
	element.appendChild(nativeView)
	(node.props["onInit"] as (UniNativeViewInitEvent) -> Unit)(UniNativeViewInitEvent(nativeView))
	return MountedCamera(activity, page, element, events)
}

/** The start: mounts <camera>, then runs each job once through createCameraContext() and prints what it returns. */
@RunWith(RobolectricTestRunner::class)
class CameraExample {
	@Test
	fun run() {
		// Also grants RECORD_AUDIO, so the recording below captures sound.
		val mounted = mountCamera(mapOf(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
		// Mounting emits only initdone; with the shadow camera's default parameters, maxZoom is 1.
		println("initdone: maxZoom ${(mounted.events.single().second as UniCameraInitDoneEvent).detail.maxZoom}")
		// Found through the page stack that mountCamera just filled.
		val context = io.dcloud.uniapp.extapi.createCameraContext()!!
		context.setZoom(CameraContextSetZoomOptions(zoom = 2, success = { println("setZoom: $it") }))
		context.takePhoto(CameraContextTakePhotoOptions(quality = "high", success = { println("takePhoto: ${it.tempImagePath}") }))
		val listener = context.onCameraFrame { println("frame: ${it.width}x${it.height}, ${it.data!!.toByteBuffer().remaining()} bytes") }!!
		listener.start(CameraContextCameraFrameListenerStartOptions(success = { println("onCameraFrame: $it") }))
		// The listener receives this frame because it was started above.
		mounted.frame(qrFrame("frame"))
		listener.stop(CameraContextCameraFrameListenerStopOptions(success = { println("onCameraFrame: $it") }))
		context.startRecord(CameraContextStartRecordOptions(success = { println("startRecord: $it") }))
		mounted.addRecordedFrame()
		context.stopRecord(CameraContextStopRecordOptions(compressed = true, success = { println("stopRecord: ${it.tempThumbPath}, ${it.tempVideoPath}") }))
		// The second stop finds no recording and fails, with 2003007 as CameraTest shows.
		context.stopRecord(CameraContextStopRecordOptions(fail = { println("stopRecord again: ${it.errCode} ${it.errMsg}") }))

		// Clears the page stack again, so later contexts would find the scanner.
		val scanner = mountCamera(mapOf("mode" to "scanCode"))
		scanner.frame(qrFrame("https://example.com/camera"))
		val scan = (scanner.events.last().second as UniCameraScanCodeEvent).detail
		println("scancode: ${scan.type} ${scan.result} ${scan.rawData} ${scan.charSet}")
		// A code outside the table becomes 2003100.
		println("getErrcode(42): ${getErrcode(42)}")
	}
}
