/*
 * Callbacks from CodeInputView.addCode: onInput gets the entered length, onComplete the full code.
 */
package pro.xworld.app.pay

interface OnCompleteListener {
    fun onInput(count: Int)
    fun onComplete(content: String)
}
