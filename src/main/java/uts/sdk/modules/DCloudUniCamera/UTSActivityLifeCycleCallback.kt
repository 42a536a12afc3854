/*
 * Forwards the activity's resume event to the held CameraInstance, so that the camera resumes when
 * the activity comes back.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback
import io.dcloud.uniapp.runtime.UniActivityParams

open class UTSActivityLifeCycleCallback(cameraInstance: CameraInstance): UniActivityLifeCycleCallback() {
	private var cameraInstance: CameraInstance? = cameraInstance
	
	open override fun onResume(params: UniActivityParams) {
	  cameraInstance?.resume()
	}
}
