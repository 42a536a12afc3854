/*
 * Holds the camera error code table and the factory that finds the camera on the visible page.
 * getErrcode keeps known codes and turns every other code into the system error.
 * createCameraContext picks the top page, or that page's topmost dialog page if it has one. It
 * then wraps the parent of the "mnative-camera" native element in a CameraContextImpl.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.IUniNativeElement
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uts.Map
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.utsArrayOf

// -------------------- 工具类 --------------------
val UniCameraErrorSubject: String = "uni-camera"

val CameraErrorCodes: Map<Number, String> = Map<Number, String>(utsArrayOf(
	utsArrayOf(2003002, "permission denied"), // 应用没有相机、录音、定位权限。
	utsArrayOf(2003003, "take photo failed"), // 拍照失败。
	utsArrayOf(2003004, "camera is disabled"), // 相机被禁用。
	utsArrayOf(2003005, "camera is in use"), // 相机被占用。
	utsArrayOf(2003006, "camera fatal error"), // 相机打开失败，或者运行异常。
	utsArrayOf(2003007, "video path is empty"), // 录像文件路径为空。
	utsArrayOf(2003008, "recording failed"), // 录像失败。
	utsArrayOf(2003009, "the application enters the background"), // 应用处于前台时才能录像。
	utsArrayOf(2003100, "system error"), // 系统错误。
	utsArrayOf(2003101, "compress video fail") // 压缩视频失败。
));

/**
 * Example: 2003005 is in the table and comes back unchanged, while 42 is not and becomes 2003100.
 */
fun getErrcode(errCode:Number): Number {
    val res = CameraErrorCodes[errCode];
    return if (res == null) {
        2003100
    } else {
        errCode
    }
}

/**
 * 创建 camera 上下文 CameraContext 对象，用于操作 camera 组件。
 */
val createCameraContext = fun() : CameraContext? {
	val pages = getCurrentPages();
	var currentPage : UniPage? = null;
	if(pages.length > 0) {
		currentPage = pages.get(pages.length - 1);
		// 优先取最上层的对话框页面
		val dialogPages = currentPage?.getDialogPages?.invoke();
		if(dialogPages != null && dialogPages.length > 0){
			currentPage = dialogPages.get(dialogPages.length-1);
		}
	}
	if(currentPage == null) {
		return null;
	}
    val camera = currentPage.getElementById?.invoke("mnative-camera");
	if(camera == null){
		return null;
	}
    // Returns null when the element exists but is not a native element.
    if(camera !is IUniNativeElement){
        return null;
    }
	// Assumes the native view sits directly under a UniCameraElement, because any other parent
	// makes this cast throw.
	val context = camera.getParentElement() as UniCameraElement;
	return CameraContextImpl(context);
}
