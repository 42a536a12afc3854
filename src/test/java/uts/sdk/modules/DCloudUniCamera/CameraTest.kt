/*
 * Robolectric tests of <camera> driven through mountCamera and createCameraContext. Each test
 * checks one behaviour: opening and its errors, losing and regaining the camera, where the context
 * is found, zoom steps, photos, recording with manual and timed stops, frame delivery, QR scanning
 * and error-code mapping. errorCodes flattens the collected events into strings, so a test can
 * compare the whole event sequence at once.
 */
package uts.sdk.modules.DCloudUniCamera

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.runtime.UniPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CameraTest {
	/**
	 * Error and stop events show their code and message; any other event shows only its name.
	 */
	private fun errorCodes(mounted: MountedCamera) = mounted.events.map { (type, event) ->
		when (event) {
			is UniCameraErrorEvent -> "$type ${event.detail.errCode} ${event.detail.errMsg}"
			is UniCameraStopEvent -> "$type ${event.detail.errCode} ${event.detail.errMsg}"
			else -> type
		}
	}

	@Test
	fun mountOpensTheCameraOrReportsWhyNot() {
		val mounted = mountCamera()
		assertEquals(1, (mounted.events.single().second as UniCameraInitDoneEvent).detail.maxZoom)
		// With nothing granted the request is refused at once, so only "error" 2003002 is emitted.
		// Asking for "front" finds no shadow camera.
		assertEquals(listOf("error 2003002 permission denied"), errorCodes(mountCamera(mapOf(), *emptyArray())))
		assertEquals(listOf("error 2003006 camera fatal error"), errorCodes(mountCamera(mapOf("devicePosition" to "front"))))
	}

	@Test
	fun lostCameraStopsAndOpensAgainOnResume() {
		val mounted = mountCamera()
		val camera = mounted.camera
		// Calls the error callback that CameraImpl registered, as the framework would on eviction.
		ReflectionHelpers.getField<Camera.ErrorCallback>(camera, "mErrorCallback").onError(Camera.CAMERA_ERROR_EVICTED, camera)
		assertEquals(listOf("initdone", "stop 2003005 camera is in use"), errorCodes(mounted))
		var fail: CameraContextFail? = null
		createCameraContext()!!.takePhoto(CameraContextTakePhotoOptions(fail = { fail = it }))
		// A closed camera fails takePhoto with 2003003, and the cause keeps CameraImpl's message.
		assertEquals(2003003, fail!!.errCode)
		assertEquals("camera is not open", fail!!.cause!!.errMsg)
		// Pause then resume fires onActivityResumed, whose callback reopens the camera and emits
		// initdone again.
		mounted.activity.pause().resume()
		assertEquals("initdone", mounted.events.last().first)
		assertNotNull(mounted.element.cameraImpl!!.camera)
	}

	@Test
	fun contextIsFoundOnTheTopPageOrItsTopDialog() {
		val mounted = mountCamera()
		assertNotNull(createCameraContext())
		// A new top page without the camera hides it. A dialog page of the top page that holds it
		// is searched as well, and an empty stack gives null.
		pageStack.add(UniPage())
		assertNull(createCameraContext())
		pageStack.last().dialogPages.add(mounted.page)
		assertNotNull(createCameraContext())
		pageStack.clear()
		assertNull(createCameraContext())
	}

	@Test
	fun setZoomTakesTheLargestStepNotAboveTheAskedOne() {
		val mounted = mountCamera()
		val parameters = mounted.camera.parameters
		// Turns on zoom in the shadow parameters, with steps of 1x, 2x and 4x.
		parameters.set("zoom-supported", "true")
		parameters.set("zoom-ratios", "100,200,400")
		parameters.set("max-zoom", 2)
		mounted.camera.parameters = parameters
		createCameraContext()!!.setZoom(CameraContextSetZoomOptions(zoom = 3))
		// Zoom 3 gives 300, and the largest ratio not above it is 200, at index 1.
		assertEquals(1, mounted.camera.parameters.zoom)
	}

	@Test
	fun takePhotoWritesThePictureAtTheAskedQuality() {
		val mounted = mountCamera()
		var path: String? = null
		createCameraContext()!!.takePhoto(CameraContextTakePhotoOptions(quality = "low", success = { path = it.tempImagePath }))
		assertTrue(File(path!!).isFile)
		// "low" maps to JPEG quality 50.
		assertEquals(50, mounted.camera.parameters.jpegQuality)
	}

	@Test
	fun recordingStopsWithThumbAndVideo() {
		val mounted = mountCamera()
		val context = createCameraContext()!!
		val results = mutableListOf<Any>()
		val stop = CameraContextStopRecordOptions(success = { results.add(it) }, fail = { results.add(it.errCode) })
		// A stop with no recording fails with 2003007. A start succeeds, and its stop then fails
		// with 2003008 because no frame was registered for the video.
		context.stopRecord(stop)
		context.startRecord(CameraContextStartRecordOptions(success = { results.add(it) }))
		context.stopRecord(stop)
		assertEquals(listOf(2003007, "start record success", 2003008), results)

		context.startRecord(CameraContextStartRecordOptions())
		mounted.addRecordedFrame()
		context.stopRecord(CameraContextStopRecordOptions(compressed = true, success = { results.add(it) }))
		val stopped = results.last() as CameraContextStopRecordResult
		assertTrue(File(stopped.tempThumbPath!!).isFile)
		// With compressed = true the resulting video still ends in .mp4 and exists.
		assertTrue(stopped.tempVideoPath!!.endsWith(".mp4") && File(stopped.tempVideoPath!!).isFile)

		context.startRecord(CameraContextStartRecordOptions(timeout = 2, timeoutCallback = { results.add(it) }))
		mounted.addRecordedFrame()
		// Moving the main looper on by 2 s fires the timeout posted by startRecord, which ends in
		// timeoutCallback with a thumbnail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
		val timedOut = results.last() as CameraContextStartRecordTimeoutResult
		assertTrue(File(timedOut.tempThumbPath!!).isFile)
	}

	@Test
	fun framesArriveBetweenStartAndStop() {
		val mounted = mountCamera()
		val frames = mutableListOf<CameraContextOnCameraFrame>()
		val listener = createCameraContext()!!.onCameraFrame { frames.add(it) }!!
		// Only the frame sent between start and stop is delivered. Its data is 640·480·3/2 =
		// 460800 bytes.
		mounted.frame(qrFrame("before"))
		listener.start(CameraContextCameraFrameListenerStartOptions())
		mounted.frame(qrFrame("during"))
		listener.stop(CameraContextCameraFrameListenerStopOptions())
		mounted.frame(qrFrame("after"))
		val frame = frames.single()
		assertEquals(listOf(640, 480, 640 * 480 * 3 / 2), listOf(frame.width, frame.height, frame.data!!.toByteBuffer().remaining()))
		// Frames in normal mode emit no component events.
		assertEquals(listOf("initdone"), errorCodes(mounted))
	}

	@Test
	fun scanCodeModeReadsAQrCode() {
		val mounted = mountCamera(mapOf("mode" to "scanCode"))
		mounted.frame(qrFrame("uni camera"))
		val detail = (mounted.events.last().second as UniCameraScanCodeEvent).detail
		assertEquals(listOf("QR_CODE", "uni camera", "utf-8"), listOf(detail.type, detail.result, detail.charSet))
	}

	@Test
	fun errorCodesOutsideTheTableBecomeSystemError() {
		// Known codes pass through unchanged, and the unknown 42 becomes 2003100.
		assertEquals(listOf(2003005, 2003100), listOf(getErrcode(2003005), getErrcode(42)))
		val fail = CameraContextFailImpl(2003101)
		// 2003101 carries subject "uni-camera" and the message "compress video fail"; an unknown
		// code gives an empty message.
		assertEquals(listOf("uni-camera", "compress video fail", ""), listOf(fail.errSubject, fail.errMsg, CameraContextFailImpl(42).errMsg))
	}
}
