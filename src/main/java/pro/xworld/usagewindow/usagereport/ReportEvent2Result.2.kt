package pro.xworld.usagewindow.usagereport

import kotlin.jvm.internal.Ref
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.ReportResp

fun UsageReportHelper.reportEvent2Result(
    onResult: (resp: BaseResponse<ReportResp>?) -> Unit,
    data: Ref.ObjectRef<BaseResponse<ReportResp>?>
) {
    // Delivers the ref's current value, possibly null, on the calling thread.
    onResult(data.element)
}
