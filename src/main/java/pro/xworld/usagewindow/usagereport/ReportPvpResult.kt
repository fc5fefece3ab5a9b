/*
 * Passes the response already held in data straight to onResult, with no network call or
 * suspension.
 */
package pro.xworld.usagewindow.usagereport

import kotlin.jvm.internal.Ref

import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult

suspend fun reportPvpResult(onResult: (BaseResponse<EmptyResult>) -> Unit, data: Ref.ObjectRef<BaseResponse<EmptyResult>>) {
    onResult(data.element)
}
