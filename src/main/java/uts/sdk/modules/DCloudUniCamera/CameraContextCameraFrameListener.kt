/*
 * Declares the start and stop controls for camera frame delivery.
 */
package uts.sdk.modules.DCloudUniCamera

interface CameraContextCameraFrameListener {
    fun start(options: CameraContextCameraFrameListenerStartOptions)

    fun stop(options: CameraContextCameraFrameListenerStopOptions)

}
