// Stand-in for the host runtime's UTSAndroid: the host activity, permissions, typeof and the
// activity life cycle, answered by Android itself.
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback
import io.dcloud.uniapp.runtime.UniActivityParams

object UTSAndroid {
	/** Set by the host when its activity starts. */
	var hostActivity: Activity? = null

	fun getUniActivity(): Activity? = hostActivity

	fun checkSystemPermissionGranted(activity: Activity, permissions: UTSArray<String>): Boolean =
		permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

	fun requestSystemPermission(activity: Activity, permissions: UTSArray<String>,
			granted: (allRight: Boolean, grantedList: UTSArray<String>) -> Unit,
			denied: (doNotAskAgain: Boolean, deniedList: UTSArray<String>) -> Unit) {
		// This stub answers at once from the permissions already held and always passes
		// doNotAskAgain as false. The host's UTSAndroid answers only after the user responds to
		// the system dialog.
		activity.requestPermissions(permissions.toTypedArray(), 0)
		val refused = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
		if (refused.isEmpty()) granted(true, permissions) else denied(false, UTSArray(refused))
	}

	fun `typeof`(value: Any?): String = when (value) {
		is String -> "string"
		is Number -> "number"
		is Boolean -> "boolean"
		else -> "object"
	}

	/** onResume of the callback runs each time the host activity resumes. */
	fun registerActivityLifeCycleCallback(callback: UniActivityLifeCycleCallback) {
		val activity = getUniActivity()!!
		activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
			override fun onActivityResumed(resumed: Activity) {
				if (resumed === activity) callback.onResume(UniActivityParams())
			}
			override fun onActivityCreated(created: Activity, state: Bundle?) {}
			override fun onActivityStarted(started: Activity) {}
			override fun onActivityPaused(paused: Activity) {}
			override fun onActivityStopped(stopped: Activity) {}
			override fun onActivitySaveInstanceState(saved: Activity, state: Bundle) {}
			override fun onActivityDestroyed(destroyed: Activity) {}
		})
	}
}
