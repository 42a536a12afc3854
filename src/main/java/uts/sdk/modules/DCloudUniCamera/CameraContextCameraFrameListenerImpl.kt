/*
 * Binds one frame callback to a camera element and forwards start and stop requests to it. The
 * callback is handed to the element when the object is built. After that, start and stop only call
 * the element's startOnFrame and stopOnFrame and then report a fixed message string.
 */
package uts.sdk.modules.DCloudUniCamera

open class CameraContextCameraFrameListenerImpl : CameraContextCameraFrameListener {
    private var element: UniCameraElement
    private var callback: (res: CameraContextOnCameraFrame) -> Unit

    constructor(element: UniCameraElement, callback: (res: CameraContextOnCameraFrame) -> Unit): super() {
        this.element = element;
        this.callback = callback;
        // The callback is registered here, at construction, so it is already in place before start
        // is ever called.
        this.element.setFrameCallback(callback);
    }

    override fun start(options: CameraContextCameraFrameListenerStartOptions){
        this.element.startOnFrame();
        val res = "start on camera frame";
        // Success and then complete both receive the same message string.
        if (options?.success != null) {
            options.success!!(res);
        }

        if (options?.complete != null) {
            options.complete!!(res);
        }
    }

    override fun stop(options: CameraContextCameraFrameListenerStopOptions){
        this.element.stopOnFrame();
        val res = "stop on camera frame";
        if (options?.success != null) {
            options.success!!(res);
        }

        if (options?.complete != null) {
            options.complete!!(res);
        }
    }

}
