@file:JvmName("FirstGuideViewKt")

package pro.xworld.app.views

/**
 * handle 标志
 */
const val MSG_DRAW = 1234
