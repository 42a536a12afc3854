/*
 * Re-exports the camera module's createCameraContext function under the extapi package.
 */
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniCamera.CameraContext

val createCameraContext: () -> CameraContext? = uts.sdk.modules.DCloudUniCamera.createCameraContext
