/*
 * Moves the PVP report onto the repository's dispatcher and runs it there. The outcome reaches the
 * caller only through the supplied continuation, not as a return value.
 */
package pro.xworld.usagewindow.usagereport

import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult

/**
 * 在仓库的调度器上执行PVP上报
 */
class ReportPvpCoroutine(
    private val helper: UsageReportHelper,
    private val params: RequestBody,
    private val cont: Continuation<BaseResponse<EmptyResult>?>
) {
    suspend operator fun invoke() {
        val repository = helper.repository
        withContext(repository.dispatcher) {
            // The same body and the same continuation fill every slot.
            ReportPvpInlined(repository, params, params, cont, params, cont)()
        }
    }
}
