/*
 * Callback contract that receives a type string and an optional untyped parameter.
 */
package uts.sdk.modules.DCloudUniCamera

interface ICallBack {
    fun callback(type: String, param: Any?);
}
