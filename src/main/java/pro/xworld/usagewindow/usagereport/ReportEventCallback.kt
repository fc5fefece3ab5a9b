/*
 * Forwards the response held in a shared reference to a result callback each time the object is
 * invoked.
 */
package pro.xworld.usagewindow.usagereport

import kotlin.jvm.internal.Ref
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.ReportResp

internal class ReportEventCallback(
    private val onResult: (BaseResponse<ReportResp>?) -> Unit,
    private val data: Ref.ObjectRef<BaseResponse<ReportResp>>
) {
    operator fun invoke() {
        // The element is read at call time, not at construction.
        onResult(data.element)
    }
}
