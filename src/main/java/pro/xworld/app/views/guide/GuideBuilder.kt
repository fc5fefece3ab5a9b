package pro.xworld.app.views.guide

import android.view.View

/**
 * Collects how a Guide looks: its target, the padding and corner of the hole, the mask's alpha
 * (0-255), the components, and how touches act.
 */
class GuideBuilder {

    enum class SlideState { UP, DOWN }

    internal var targetView: View? = null
    internal var corner = 0
    internal var paddingLeft = 0
    internal var paddingTop = 0
    internal var paddingRight = 0
    internal var paddingBottom = 0
    internal var alpha = 150
    internal var outsideTouchable = false
    internal var autoDismiss = true
    internal var visibilityListener: OnVisibilityChangedListener? = null
    internal val components = ArrayList<Component>()

    fun setTargetView(view: View?): GuideBuilder = apply { targetView = view }

    fun setTargetCorner(corner: Int): GuideBuilder = apply { this.corner = corner }

    /**
     * A positive padding widens the hole past the target on that side; a negative one narrows it.
     */
    fun setTargetPaddingLeft(padding: Int): GuideBuilder = apply { paddingLeft = padding }

    fun setTargetPaddingTop(padding: Int): GuideBuilder = apply { paddingTop = padding }

    fun setTargetPaddingRight(padding: Int): GuideBuilder = apply { paddingRight = padding }

    fun setTargetPaddingBottom(padding: Int): GuideBuilder = apply { paddingBottom = padding }

    fun setAlpha(alpha: Int): GuideBuilder = apply { this.alpha = alpha }

    /**
     * true: a touch goes through to the screen below the mask; false: the mask keeps it.
     */
    fun setOutsideTouchable(touchable: Boolean): GuideBuilder = apply { outsideTouchable = touchable }

    /**
     * true: any touch dismisses the guide.
     */
    fun setAutoDismiss(autoDismiss: Boolean): GuideBuilder = apply { this.autoDismiss = autoDismiss }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener): GuideBuilder =
        apply { visibilityListener = listener }

    fun addComponent(component: Component): GuideBuilder = apply { components.add(component) }

    fun createGuide(): Guide = Guide(this)
}
