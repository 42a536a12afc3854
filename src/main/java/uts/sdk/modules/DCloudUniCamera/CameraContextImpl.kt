/*
 * Implements CameraContext on top of one camera element held for its whole life. setZoom reports
 * its result itself, with a fixed string. Photo and recording calls pass their options straight to
 * the element, which is left to invoke the callbacks.
 */
package uts.sdk.modules.DCloudUniCamera

open class CameraContextImpl : CameraContext  {
    private var element: UniCameraElement;

    constructor(element: UniCameraElement): super() {
        this.element = element;
    }

    /**
     * Each call builds a new listener that registers its callback on this same element.
     */
    override fun onCameraFrame(callback: (res: CameraContextOnCameraFrame) -> Unit): CameraContextCameraFrameListener?{
        return CameraContextCameraFrameListenerImpl(this.element, callback);
    }

    /**
     * Success and then complete are called once element.setZoom returns.
     */
    override fun setZoom(options: CameraContextSetZoomOptions){
        this.element.setZoom(options.zoom);

        val res = "setZoom success";
        if (options?.success != null) {
            options.success!!(res);
        }

        if (options?.complete != null) {
            options.complete!!(res);
        }
    }

    /**
     * The options go to the element unchanged, together with all their callbacks.
     */
    override fun takePhoto(options: CameraContextTakePhotoOptions){
        return this.element.takePhoto(options);
    }

    override fun startRecord(options: CameraContextStartRecordOptions){
        return this.element.startRecord(options);
    }

    override fun stopRecord(options: CameraContextStopRecordOptions){
        return this.element.stopRecord(options);
    }

}
