/*
 * Generic holder of loading flag, optional data, code and message.
 */
package pro.xworld.app.ui.login

class DataState<out T>(val loading: Boolean, val data: T?, val code: Int?, val message: String?)
