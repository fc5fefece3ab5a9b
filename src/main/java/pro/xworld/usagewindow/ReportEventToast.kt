/*
 * Shows a task-complete toast on the service when the held response succeeded and carries a
 * report; otherwise it does nothing.
 */
package pro.xworld.usagewindow

import pro.xworld.app.net.normal.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 上报成功后弹出任务完成Toast
 */
internal fun reportEventToast(
    data: Ref.ObjectRef<BaseResponse<ReportResp>?>,
    service: FloatWindowService
) {
    if (data.element?.isSuccess == true
        && data.element?.data != null
        && data.element?.data?.report != null
    ) {
        val report = data.element?.data?.report!!
        // The toast's change is the sum of both contributions, so a base of 3 plus an NFT extra of
        // 2 shows 5.
        val change = report.xbBaseContribute + report.xbNftExtraContribute
        service.showTaskCompleteToast(
            report.tokenLogo?.xct,
            change
        )
    }
}
