/*
 * Runs suspend network calls so that failures come back as BaseResult values rather than thrown
 * exceptions. It also shows a failed response's message as a toast. safeApiCall guards the call
 * itself. handleApiError runs on its own coroutine on the main thread, so its caller does not wait
 * for the toast.
 */
package pro.xworld.app.net.normal

import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Any thrown exception other than CancellationException, which is rethrown, becomes Error,
 * wrapping an IOException whose text is errorMessage and whose cause is the original exception.
 */
suspend fun <T> safeApiCall(call: suspend () -> BaseResult<T>, errorMessage: String): BaseResult<T> {
    return try {
        call()
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working instead of turning it into an Error
        // result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        handleHttpExceptions(e)
        BaseResult.Error(IOException(errorMessage, e))
    }
}

fun <T> handleApiError(
    showToast: Boolean = false,
    needReport: Boolean = false,
    data: BaseResponse<T>?,
) {
    // When showToast is false, nothing is reported either, even if needReport is true.
    if (!showToast) return
    // A fresh scope on Main is needed because Toast must be shown on the main thread. The scope is
    // not tied to the caller's lifetime.
    CoroutineScope(Dispatchers.Main).launch {
        // This is null only when data itself is null, and then the toast shows an empty text.
        val message: String? = data?.message
        try {
            Toast.makeText(
                NetHelper.instance.context,
                if (message == null) "" else message,
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (needReport) {
            try {
                // Logs the whole response as JSON, including its data field.
                Log.e("sendError", Gson().toJson(data))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}

fun handleHttpExceptions(e: Throwable) {
    when (e) {
        // 不处理
        is HttpException,
        is CancellationException -> {
        }
        is SocketTimeoutException -> {
        }
        // 序列化错误
        is JsonParseException -> {
        }
        else -> {
        }
    }
}
