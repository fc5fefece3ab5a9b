/*
 * Either a parsed value or the exception that stopped the request. Error extends
 * RequestResult<Nothing>, so it fits any result type.
 */
package pro.xworld.app.net.base

sealed class RequestResult<out R> {

    data class Success<out T>(val data: T) : RequestResult<T>()

    data class Error(val exception: Exception) : RequestResult<Nothing>()
}
