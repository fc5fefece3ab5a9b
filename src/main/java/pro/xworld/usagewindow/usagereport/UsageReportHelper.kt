package pro.xworld.usagewindow.usagereport

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult

class UsageReportHelper {

    fun reportPvp(params: HashMap<String, Any>,
                  onResult: (BaseResponse<EmptyResult>?) -> Unit) {
        var retryAttempt = 0.0

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val body = BaseRequest.toBody(params, json)
                var data = doReportPvp(body)

                // Retry with exponential backoff, at most two extra attempts
                while (!(data?.isSuccess() ?: false)){
                    retryAttempt++

                    val waitTime = TimeUnit.SECONDS.toMillis(
                            2.0.pow(retryAttempt + 1).toLong())

                    // The third pass stops here, before any delay or request.
                    if (retryAttempt > 2) {
                        break
                    } else {
                        Log.i("ReportHelper","delay ${waitTime/1000}S retry report")
                    }

                    delay(waitTime)

                    Log.i("ReportHelper","start retry report times:${retryAttempt}")

                    data = doReportPvp(body)
                }

                // Runs on the main thread with the last response, which may still be null or
                // unsuccessful.
                CoroutineScope(Dispatchers.Main).launch {
                    onResult.invoke(data)
                }
            }  catch (e: Exception) {
                e.printStackTrace()
                Log.i("ReportHelper", "report-exception:${e.message}")
            }
        }
    }
}
