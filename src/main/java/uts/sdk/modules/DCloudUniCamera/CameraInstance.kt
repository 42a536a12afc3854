package uts.sdk.modules.DCloudUniCamera

/**
 * A camera that the host activity's life cycle can bring back.
 */
interface CameraInstance {
    fun resume()
}
