/*
 * Opens the camera facing devicePosition once CAMERA permission is granted, shows its preview on
 * surfaceView, and reports init, errors, loss of the camera and decoded codes as named events
 * through eventCallBack. Both openCamera and surfaceCreated try to start the preview, so whichever
 * of camera and surface is ready second starts it. Every preview frame passes through
 * onPreviewFrame, which forwards it to frameCallback while onFrame is set and, in "scanCode" mode,
 * decodes it with ZXing. takePhoto and startRecord/stopRecord work on the open camera and answer
 * through their own success and fail callbacks; recorder and videoPath carry a recording from
 * start to stop, and a main-looper timer stops it after timeout seconds.
 */
package uts.sdk.modules.DCloudUniCamera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.utsArrayOf
import java.io.File
import java.nio.ByteBuffer
import java.util.Base64

/**
 * Drives the device camera behind one <camera>: preview, frames, code scanning, photos and videos.
 * Events ("initdone", "error", "stop", "scancode") go to eventCallBack.
 */
class CameraImpl(
	private val activity: Activity,
	private val surfaceView: SurfaceView,
	private val devicePosition: String,
	private val mode: String,
	private val eventCallBack: ICallBack
) : CameraInstance, SurfaceHolder.Callback, Camera.PreviewCallback, Camera.ErrorCallback {
	/**
	 * Null until openCamera succeeds and again after release; every camera action checks it first.
	 * Not private, because MountedCamera reads it.
	 */
	var camera: Camera? = null
	private val isFront = devicePosition == "front"
	/**
	 * Set once in openCamera from the camera's parameters; onPreviewFrame and startRecord read it
	 * with !!.
	 */
	private var previewSize: Camera.Size? = null
	/**
	 * True between surfaceCreated and surfaceDestroyed, so openCamera starts the preview only when
	 * the surface already exists.
	 */
	private var surfaceReady = false
	private var frameCallback: ICallBack? = null
	/**
	 * Toggled by startOnFrame and stopOnFrame; frames reach frameCallback only while it is true,
	 * even when a callback is set.
	 */
	private var onFrame = false
	/**
	 * recorder and videoPath are both non-null only while a recording runs; stopRecord clears them
	 * before stopping, so a second stop fails with "video path is empty".
	 */
	private var recorder: MediaRecorder? = null
	private var videoPath: String? = null
	/**
	 * Fixed at startRecord from isFront and selfieMirror; stopRecord uses it to mirror the
	 * thumbnail.
	 */
	private var recordMirror = false
	/**
	 * Holds only the recording timeout; stopRecord removes everything posted on it.
	 */
	private val handler = Handler(Looper.getMainLooper())
	/**
	 * One ZXing reader reused for every scanned frame.
	 */
	private val reader = MultiFormatReader()

	/**
	 * Registers for surface events at construction, before open(), so surfaceReady follows the
	 * surface from the start.
	 */
	init {
		surfaceView.holder.addCallback(this)
	}

	/**
	 * Called on mount and by resume. When every requested permission is granted, openCamera runs;
	 * otherwise the "error" event carries 2003002.
	 */
	fun open() {
		UTSAndroid.requestSystemPermission(activity, utsArrayOf("android.permission.CAMERA"),
			fun(allRight: Boolean, _) {
				if (allRight) openCamera()
			}, fun(_, _) {
				eventCallBack.callback("error", 2003002)
			})
	}

	/**
	 * Picks the lowest camera id whose facing matches, refilling one CameraInfo for each id. With
	 * no match the event is "error" 2003006; if Camera.open throws a RuntimeException it is
	 * 2003005. In both cases camera stays null.
	 */
	private fun openCamera() {
		val facing = if (isFront) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
		val info = Camera.CameraInfo()
		val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
			Camera.getCameraInfo(it, info)
			info.facing == facing
		}
		if (id == null) {
			eventCallBack.callback("error", 2003006)
			return
		}
		val opened = try {
			Camera.open(id)
		} catch (e: RuntimeException) {
			eventCallBack.callback("error", 2003005)
			return
		}
		camera = opened
		// The error callback lets onError release the camera; the preview callback sends every
		// frame to onPreviewFrame.
		opened.setErrorCallback(this)
		opened.setPreviewCallback(this)
		if (surfaceReady) startPreview()
		val parameters = opened.parameters
		previewSize = parameters.previewSize
		// zoomRatios are in hundredths, so a last ratio of 400 gives maxZoom 4.0. Without zoom
		// support it is the Int 1.
		val maxZoom = if (parameters.isZoomSupported) parameters.zoomRatios.last() / 100.0 else 1
		eventCallBack.callback("initdone", maxZoom)
	}

	private fun startPreview() {
		camera?.setPreviewDisplay(surfaceView.holder)
		camera?.startPreview()
	}

	/**
	 * Detaches the preview callback before releasing, then nulls camera so resume knows to reopen.
	 */
	private fun release() {
		camera?.setPreviewCallback(null)
		camera?.release()
		camera = null
	}

	/**
	 * Reopens, including the permission request, only after a release. An open camera is left as
	 * it is.
	 */
	override fun resume() {
		if (camera == null) open()
	}

	/**
	 * Releases on any camera error and reports "stop": eviction by another client gives 2003005,
	 * and any other error gives 2003006.
	 */
	override fun onError(error: Int, camera: Camera?) {
		release()
		eventCallBack.callback("stop", if (error == Camera.CAMERA_ERROR_EVICTED) 2003005 else 2003006)
	}

	override fun surfaceCreated(holder: SurfaceHolder) {
		surfaceReady = true
		startPreview()
	}

	override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

	/**
	 * Stops the preview but keeps the camera open; surfaceCreated starts the preview again.
	 */
	override fun surfaceDestroyed(holder: SurfaceHolder) {
		surfaceReady = false
		camera?.stopPreview()
	}

	/**
	 * Picks the largest step whose ratio is at most zoom×100. With ratios 100,200,400 and zoom 3,
	 * the target is 300, so index 1 (200) is chosen. A zoom below the first ratio gives -1, which
	 * is raised to 0. Does nothing when the camera is closed or zoom is unsupported.
	 */
	fun setZoom(zoom: Float) {
		val camera = this.camera ?: return
		val parameters = camera.parameters
		if (!parameters.isZoomSupported) return
		parameters.zoom = parameters.zoomRatios.indexOfLast { it <= zoom * 100 }.coerceAtLeast(0)
		camera.parameters = parameters
	}

	fun setFrameCallback(callback: ICallBack) {
		frameCallback = callback
	}

	fun startOnFrame() {
		onFrame = true
	}

	fun stopOnFrame() {
		onFrame = false
	}

	/**
	 * The frame's buffer wraps the camera's byte array without copying it. A frame with no
	 * readable code throws ReaderException and returns quietly, so "scancode" fires only on a
	 * successful decode.
	 */
	override fun onPreviewFrame(data: ByteArray, camera: Camera) {
		val size = previewSize!!
		if (onFrame) {
			frameCallback?.callback("frame", linkedMapOf("width" to size.width, "height" to size.height, "buffer" to ByteBuffer.wrap(data)))
		}
		if (mode == "scanCode") {
			// Reads the leading width×height luminance bytes and uses the whole frame as the crop.
			val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
			val result = try {
				reader.decode(BinaryBitmap(HybridBinarizer(source)))
			} catch (e: ReaderException) {
				return
			}
			eventCallBack.callback("scancode", linkedMapOf(
				"type" to result.barcodeFormat.name,
				"result" to result.text,
				"rawData" to Base64.getEncoder().encodeToString(result.rawBytes ?: ByteArray(0)),
				"charSet" to "utf-8"
			))
		}
	}

	/**
	 * A horizontal flip through an x-scale of -1.
	 */
	private fun mirrored(bitmap: Bitmap): Bitmap =
		Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { preScale(-1f, 1f) }, false)

	private fun writeJpeg(bitmap: Bitmap, file: File, quality: Int) {
		file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
	}

	/**
	 * "high" maps to 90, "low" to 50, and anything else to 75. The JPEG callback writes the
	 * camera's bytes unchanged, or for a front camera with selfieMirror a decoded, mirrored,
	 * re-encoded copy. takePicture stops the preview, so it is restarted before success.
	 */
	fun takePhoto(quality: String, selfieMirror: Boolean, success: ICallBack, fail: ICallBack) {
		val camera = this.camera ?: return fail.callback("takePhoto", "camera is not open")
		val jpegQuality = when (quality) {
			"high" -> 90
			"low" -> 50
			else -> 75
		}
		try {
			val parameters = camera.parameters
			parameters.jpegQuality = jpegQuality
			camera.parameters = parameters
			camera.takePicture(null, null) { data, _ ->
				try {
					val file = File.createTempFile("photo", ".jpg", activity.cacheDir)
					if (isFront && selfieMirror) {
						val picture = BitmapFactory.decodeByteArray(data, 0, data.size) ?: throw IllegalStateException("picture can not be decoded")
						writeJpeg(mirrored(picture), file, jpegQuality)
					} else {
						file.writeBytes(data)
					}
					camera.startPreview()
					success.callback("takePhoto", file.absolutePath)
				} catch (e: Exception) {
					fail.callback("takePhoto", e.message ?: "take photo failed")
				}
			}
		} catch (e: RuntimeException) {
			// Catches failures in setting parameters or starting the capture, which happen before
			// the picture callback runs.
			fail.callback("takePhoto", e.message ?: "take photo failed")
		}
	}

	/**
	 * Audio is recorded only if RECORD_AUDIO is already granted, and no request is made. unlock
	 * hands the camera to MediaRecorder, whose setters follow its required order: sources, format,
	 * encoders, size, file, prepare, start. On any failure the recorder is released and lock takes
	 * the camera back.
	 */
	fun startRecord(timeout: Int, selfieMirror: Boolean, timeoutCallback: ICallBack, success: ICallBack, fail: ICallBack) {
		val camera = this.camera ?: return fail.callback("startRecord", "recording failed")
		val audio = UTSAndroid.checkSystemPermissionGranted(activity, utsArrayOf("android.permission.RECORD_AUDIO"))
		val mediaRecorder = MediaRecorder()
		try {
			val file = File.createTempFile("video", ".mp4", activity.cacheDir)
			val size = previewSize!!
			camera.unlock()
			mediaRecorder.setCamera(camera)
			if (audio) mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
			if (audio) mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
			mediaRecorder.setVideoSize(size.width, size.height)
			mediaRecorder.setOutputFile(file.absolutePath)
			mediaRecorder.prepare()
			mediaRecorder.start()
			recorder = mediaRecorder
			videoPath = file.absolutePath
		} catch (e: Exception) {
			mediaRecorder.release()
			camera.lock()
			return fail.callback("startRecord", "recording failed")
		}
		recordMirror = isFront && selfieMirror
		// When the timeout passes, stopRecord runs with timeoutCallback as its success, so the
		// timeout receives the same thumbnail and video map.
		handler.postDelayed({ stopRecord(0, timeoutCallback, fail) }, timeout * 1000L)
		success.callback("startRecord", null)
	}

	fun stopRecord(timeoutSecond: Int, success: ICallBack, fail: ICallBack) {
		// Cancels the pending timeout first, so a manual stop is not followed by a timed one.
		// Release and lock run on every path through the finally.
		handler.removeCallbacksAndMessages(null)
		val mediaRecorder = recorder ?: return fail.callback("stopRecord", "video path is empty")
		val path = videoPath!!
		recorder = null
		videoPath = null
		try {
			mediaRecorder.stop()
		} catch (e: RuntimeException) {
			return fail.callback("stopRecord", "recording failed")
		} finally {
			mediaRecorder.release()
			camera?.lock()
		}
		// The thumbnail is the frame at time 0, saved as JPEG quality 90 beside the video with
		// .jpg in place of .mp4, and mirrored if the recording was.
		val retriever = MediaMetadataRetriever()
		try {
			retriever.setDataSource(path)
			val frame = retriever.getFrameAtTime(0) ?: return fail.callback("stopRecord", "recording failed")
			val thumb = File(path.removeSuffix(".mp4") + ".jpg")
			writeJpeg(if (recordMirror) mirrored(frame) else frame, thumb, 90)
			success.callback("stopRecord", linkedMapOf("tempThumbPath" to thumb.absolutePath, "tempVideoPath" to path))
		} catch (e: Exception) {
			fail.callback("stopRecord", "recording failed")
		} finally {
			retriever.release()
		}
	}
}
