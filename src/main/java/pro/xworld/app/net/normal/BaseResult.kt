package pro.xworld.app.net.normal

/**
 * Outcome of a Retrofit call: Success, or Fail with the server's code and message. Error, a thrown
 * exception, is a Fail too, so a when over Success and Fail covers every outcome.
 */
sealed class BaseResult<out T> {

    data class Success<out T>(val data: T) : BaseResult<T>()

    open class Fail(val code: Int, val message: String) : BaseResult<Nothing>()

    class Error(val exception: Exception) : Fail(-1, exception.message ?: "")
}
