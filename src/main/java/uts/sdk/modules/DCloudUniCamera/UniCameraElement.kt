/*
 * Forwards zoom, frame, photo and recording requests to an attached CameraImpl, and turns its
 * untyped ICallBack payloads into typed result objects for the caller's success, fail and complete
 * callbacks. setCamera has to run first, because each camera call goes through the nullable
 * cameraImpl and does nothing while it is null. Payloads arrive either as a LinkedHashMap keyed by
 * names such as tempVideoPath or as a String error message. Starting a recording first goes
 * through requestRecordAudioPermission. Stopping one can pass the video through compressVideo
 * before the result is reported.
 */
package uts.sdk.modules.DCloudUniCamera

import android.view.View
import io.dcloud.uniapp.SourceError
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.extapi.compressVideo
import io.dcloud.uniapp.framework.UniBuiltInComponent
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniViewElementImpl
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.utsArrayOf
import uts.sdk.modules.DCloudUniMedia.CompressVideoOptions
import uts.sdk.modules.DCloudUniMedia.CompressVideoSuccess
import uts.sdk.modules.DCloudUniMedia.IMediaError
import java.nio.ByteBuffer

class UniCameraElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode), UniBuiltInComponent {
	override val tagName: String
		get() = "camera"
	override val nodeName: String
		get() {
			return this.tagName
		}

	var cameraImpl: CameraImpl? = null

	fun setCamera(cameraImpl: CameraImpl) {
		this.cameraImpl = cameraImpl
	}

	/**
	 * This assumes the first child is a UniNativeViewElement. The cast to T is unchecked, so a
	 * wrong type only shows up where the caller uses the result.
	 */
	fun <T: View> getAndroidView(): T? {
		return (this.firstChild as UniNativeViewElement).getAndroidView() as T?
	}

	fun setZoom(zoom: Number): Unit {
		this.cameraImpl?.setZoom(zoom.toFloat())
	}

	/**
	 * The listener is attached only to the cameraImpl present now; if none is set, the callback is
	 * dropped rather than kept for later. Each frame map must hold an Int width and height and a
	 * ByteBuffer, which become a CameraContextOnCameraFrame.
	 */
	fun setFrameCallback(callback: (CameraContextOnCameraFrame) -> Unit): Unit {
		if (this.cameraImpl != null) {
			this.cameraImpl!!.setFrameCallback(object: ICallBack {
				override fun callback(type: String, param: Any?) {
					val res = (param as LinkedHashMap<String, Any?>)
					val width = res.get("width") as Int
					val height = res.get("height") as Int
					val buffer = ArrayBuffer.fromByteBuffer(res.get("buffer") as ByteBuffer)
					val cameraContextOnCameraFrame = CameraContextOnCameraFrame(
						width = UTSNumber.from(width),
						height = UTSNumber.from(height),
						data = buffer
					)
					callback(cameraContextOnCameraFrame)
				}
			})
		}
	}

	fun startOnFrame(): Unit {
		this.cameraImpl?.startOnFrame()
	}

	fun stopOnFrame(): Unit {
		this.cameraImpl?.stopOnFrame()
	}

	fun takePhoto(options: CameraContextTakePhotoOptions): Unit {
		// Photos default to "normal" quality and no mirroring, while recordings default
		// selfieMirror to true.
		val quality = options.quality ?: "normal"
		val selfieMirror = options.selfieMirror ?: false

		fun success(param: Any?, type: String) {
			val cameraContextTakePhotoResult = CameraContextTakePhotoResult(param as String)
			options.success?.invoke(cameraContextTakePhotoResult)
			options.complete?.invoke(cameraContextTakePhotoResult)
		}

		fun fail(param: Any?, type: String) {
			val errMsg = param as String
			// Every photo failure reports code 2003003 and keeps the message from CameraImpl as
			// the cause.
			val failResult = CameraContextFailImpl(getErrcode(2003003))
			failResult.cause = SourceError(errMsg)
			options.fail?.invoke(failResult)
			options.complete?.invoke(failResult)
		}

		this.cameraImpl?.takePhoto(quality, selfieMirror, object: ICallBack {
			override fun callback(type: String, param: Any?) {
				success(param, type)
			}
		}, object: ICallBack {
			override fun callback(type: String, param: Any?) {
				fail(param, type)
			}
		})
	}


	fun startRecord(options: CameraContextStartRecordOptions) {
		// Recording starts from inside the permission flow, which can also call back after a
		// denial.
		this.requestRecordAudioPermission(fun() {
			this.__startRecord(options)
		})
	}


	private fun __startRecord(options: CameraContextStartRecordOptions) {
		// The timeout defaults to 30 and is truncated by toInt, so 12.7 is passed on as 12.
		val timeout = options.timeout ?: 30
		val selfieMirror = options.selfieMirror ?: true

		fun success(param: Any?, type: String) {
			val result = "start record success"
			options.success?.invoke(result)
			options.complete?.invoke(result)
		}

		fun timeoutCallback(param: Any?, type: String) {
			// A map payload becomes a result holding the thumbnail and video paths, and a string
			// is passed on unchanged. Any other payload type is ignored.
			if (param is LinkedHashMap<*,*>){
				val tmpParam = param as LinkedHashMap<String, Any?>
				val tempThumbPath = tmpParam["tempThumbPath"] as String
				val tempVideoPath = tmpParam["tempVideoPath"] as String
				val stopRecordResult = CameraContextStartRecordTimeoutResult(tempThumbPath = tempThumbPath, tempVideoPath = tempVideoPath)
				options.timeoutCallback?.invoke(stopRecordResult)
			} else if(UTSAndroid.`typeof`(param) == "string") {
				options.timeoutCallback?.invoke(param as String)
			}
		}

		fun fail(param: Any?, type: String) {
			// A null failure payload is dropped, so neither fail nor complete runs for it.
			if (param == null) {
				return
			}
			val errMsg = param as String
			// The error message picks the code: "video path is empty" gives 2003007, "recording
			// failed" gives 2003008, and any other text gives 2003100.
			var errcode: Number = 2003100
			if (errMsg == "video path is empty") errcode = 2003007
			else if (errMsg == "recording failed") errcode = 2003008
			val failResult = CameraContextFailImpl(getErrcode(errcode))
			failResult.cause = SourceError(errMsg)
			options.fail?.invoke(failResult)
			options.complete?.invoke(failResult)
		}

		this.cameraImpl?.startRecord(timeout.toInt(), selfieMirror,
			object: ICallBack {
				override fun callback(type: String, param: Any?) {
					timeoutCallback(param, type)
				}
			},
			object: ICallBack {
				override fun callback(type: String, param: Any?) {
					success(param, type)
				}
			},
			object: ICallBack {
				override fun callback(type: String, param: Any?) {
					fail(param, type)
				}
			}
		)
	}


	fun stopRecord(options: CameraContextStopRecordOptions) {
		val compressed = options.compressed ?: false

		fun success(param: Any?, type: String) {
			val tmpParam = param as LinkedHashMap<String, Any?>
			val tempThumbPath = tmpParam["tempThumbPath"] as String
			var tempVideoPath = tmpParam["tempVideoPath"] as String
			// When compressed is true, success and complete wait for compressVideo at "high"
			// quality. If compression fails, the caller gets 2003101 with no cause, and the
			// uncompressed path is not reported.
			if (compressed) {
				compressVideo(CompressVideoOptions(
					src = tempVideoPath,
					quality = "high",
					success = fun(res: CompressVideoSuccess){
						tempVideoPath = res.tempFilePath
						val cameraContextStopRecordResult = CameraContextStopRecordResult(tempThumbPath = tempThumbPath, tempVideoPath = tempVideoPath)
						options.success?.invoke(cameraContextStopRecordResult)
						options.complete?.invoke(cameraContextStopRecordResult)
					},
					fail = fun(err: IMediaError){
						val failResult = CameraContextFailImpl(getErrcode(2003101))
						options.fail?.invoke(failResult)
						options.complete?.invoke(failResult)
					}
				))
			} else {
				val cameraContextStopRecordResult = CameraContextStopRecordResult(tempThumbPath = tempThumbPath, tempVideoPath = tempVideoPath)
				options.success?.invoke(cameraContextStopRecordResult)
				options.complete?.invoke(cameraContextStopRecordResult)
			}
		}

		fun fail(param: Any?, type: String) {
			// This maps error messages to the same codes as __startRecord.
			val errMsg = param as String
			var errcode: Number = 2003100
			if (errMsg == "video path is empty") errcode = 2003007
			else if (errMsg == "recording failed") errcode = 2003008
			val failResult = CameraContextFailImpl(getErrcode(errcode))
			failResult.cause = SourceError(errMsg)
			options.fail?.invoke(failResult)
			options.complete?.invoke(failResult)
		}

		this.cameraImpl?.stopRecord(timeoutSecond = 0,
			object : ICallBack {
				override fun callback(type: String, param: Any?) {
					success(param, type)
				}
			},
			object : ICallBack {
				override fun callback(type: String, param: Any?) {
					fail(param, type)
				}
			}
		)
	}

	fun requestRecordAudioPermission(callback: () -> Unit) {
		// 获取上下文和权限
		val context = UTSAndroid.getUniActivity()!!
		val permission = utsArrayOf("android.permission.RECORD_AUDIO")
		//判断权限是否已授权
		val hasPermission = UTSAndroid.checkSystemPermissionGranted(context, permission)
		//已授权
		if (hasPermission) {
			callback();
		} else {
			//没有授权，则申请权限，参数为要申请的权限列表
			UTSAndroid.requestSystemPermission(context, permission,
				fun(allRight: Boolean, _: UTSArray<String>){
					// The grant callback runs callback only when every requested permission is
					// granted. The denial callback still runs it, so the caller's action goes
					// ahead without microphone access.
					if (allRight) {
						//全部授权，才允许使用麦克风
						callback();
					}
				}, fun(_: Boolean, _: UTSArray<String>){
					//拒绝授权，尝试使用无权限的方式调用接口
					callback();
				}
			)
		}
	}
}
