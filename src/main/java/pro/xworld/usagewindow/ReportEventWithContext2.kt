/*
 * Runs reportEventSend2 on the repository's dispatcher through withContext. The outcome reaches
 * the caller only through the continuation, and this function returns after sending and resuming
 * have finished.
 */
package pro.xworld.usagewindow

import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.usagewindow.usagereport.UsageReportHelper
import kotlin.coroutines.Continuation

suspend fun reportEventWithContext2(
    usageReportHelper: UsageReportHelper,
    dataParam: RequestBody,
    continuation: Continuation<Any?>
): Unit {
    val repository = usageReportHelper.repository
    withContext(repository.dispatcher) {
        reportEventSend2(repository, dataParam, continuation)
    }
}
