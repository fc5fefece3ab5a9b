/*
 * Generic holder pairing a result value with a message string.
 */
package pro.xworld.app.ui.home

class Result<out T>(val data: T, val message: String)
