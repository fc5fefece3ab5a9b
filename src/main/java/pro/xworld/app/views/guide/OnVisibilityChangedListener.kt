/*
 * Two callbacks, onShown and onDismiss, for changes in visibility.
 */
package pro.xworld.app.views.guide

interface OnVisibilityChangedListener {
    fun onShown()
    fun onDismiss()
}
