/*
 * Declares the camera control API: registering frame callbacks, setting zoom, taking photos and
 * starting or stopping recording, each driven by an options object.
 */
package uts.sdk.modules.DCloudUniCamera

interface CameraContext {
    /**
     * Returns a listener whose start and stop control frame delivery to the callback.
     */
    fun onCameraFrame(callback: (res: CameraContextOnCameraFrame) -> Unit): CameraContextCameraFrameListener?

    fun setZoom(options: CameraContextSetZoomOptions)

    fun takePhoto(options: CameraContextTakePhotoOptions)

    fun startRecord(options: CameraContextStartRecordOptions)

    fun stopRecord(options: CameraContextStopRecordOptions)

}
