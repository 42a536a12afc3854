// Stand-in for the host media module's video encoder: it writes a copy of the source beside it.
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniMedia.CompressVideoOptions
import uts.sdk.modules.DCloudUniMedia.CompressVideoSuccess
import uts.sdk.modules.DCloudUniMedia.IMediaError
import java.io.File

fun compressVideo(options: CompressVideoOptions) {
	val src = File(options.src)
	if (!src.isFile) {
		options.fail?.invoke(IMediaError(errMsg = "file not found: ${options.src}"))
		return
	}
	val out = File(src.parentFile, "${src.nameWithoutExtension}_${options.quality ?: "medium"}.${src.extension}")
	src.copyTo(out, overwrite = true)
	options.success?.invoke(CompressVideoSuccess(out.absolutePath))
}
