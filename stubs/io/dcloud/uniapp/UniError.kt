// Stand-in for the host runtime's error types.
package io.dcloud.uniapp

interface IUniError {
	var errSubject: String
	var errCode: Number
	var errMsg: String
	var cause: IUniError?
}

open class UniError : IUniError {
	override var errSubject: String = ""
	override var errCode: Number = 0
	override var errMsg: String = ""
	override var cause: IUniError? = null
}

/** An error raised by native code, carrying its message. */
open class SourceError(message: String) : UniError() {
	init {
		errMsg = message
	}
}
