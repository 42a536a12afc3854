/*
 * Camera error type that narrows the error code to a Number.
 */
package uts.sdk.modules.DCloudUniCamera

import io.dcloud.uniapp.IUniError

interface CameraContextFail : IUniError {
    override var errCode: Number
}
