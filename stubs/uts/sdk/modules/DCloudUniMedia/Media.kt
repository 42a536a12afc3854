// Stand-in for the host media module's compressVideo types.
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uniapp.UniError

/**
 * Unlike uni-app's CompressVideoOptions, this stub has no complete callback.
 */
open class CompressVideoOptions(
	val src: String,
	val quality: String? = null,
	val success: ((res: CompressVideoSuccess) -> Unit)? = null,
	val fail: ((err: IMediaError) -> Unit)? = null,
)

open class CompressVideoSuccess(val tempFilePath: String)

open class IMediaError(errMsg: String) : UniError() {
	init {
		this.errMsg = errMsg
	}
}
