/*
 * Holds optional error details as a UTSObject; every property is open, nullable and null unless
 * passed to the constructor, so subclasses may override any field.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uts.UTSObject

open class UniCameraStopEventDetail (
	/**
	 * 具体原因，建议全部小写
	 */
	open var errorCause: String? = null,
	/**
	 * uni-app内置的错误主题，便于错误统一区分
	 */
	open var errSubject: String? = null,
	/**
	 * uni-app内置的错误码，便于错误统一区分
	 */
	open var errCode: Number? = null,
	/**
	 * 错误消息
	 */
	open var errMsg: String? = null,
	/**
	 * 附带数据，部分错误可能需要
	 */
	open var data: io.dcloud.uts.Object? = null,
	/**
	 * 内部错误对象
	 */
	open var cause: io.dcloud.uts.Object? = null
) : UTSObject() {

}
