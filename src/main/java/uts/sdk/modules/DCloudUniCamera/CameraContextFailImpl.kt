/*
 * Builds a camera error from a numeric code and sets its subject and message.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.UniError

open class CameraContextFailImpl : UniError, CameraContextFail {
    override var errCode: Number = 0;

    constructor(errCode: Number): super() {
        this.errSubject = UniCameraErrorSubject;
        this.errCode = errCode;
        // A code with no entry in CameraErrorCodes gets an empty message.
        this.errMsg = CameraErrorCodes[this.errCode] ?: ""
    }

}
