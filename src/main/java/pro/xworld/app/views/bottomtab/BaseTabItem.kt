/*
 * Declares what each tab view must support (checked state, message count and dot, two icons,
 * title, click type) and holds one optional click callback.
 */
package pro.xworld.app.views.bottomtab

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 底部导航栏的一个按钮。NavigationController 处理它的点击。
 */
abstract class BaseTabItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called instead of selecting the tab when getClickType() is 1.
     */
    interface ItemClick {
        fun onItemClick()
    }

    var itemClick: ItemClick? = null
        /**
         * Java callers get getItemClick but no setter; setClick is the way to set it.
         */
        private set

    fun setClick(click: ItemClick?) {
        itemClick = click
    }

    abstract fun setChecked(checked: Boolean)

    /**
     * Message number and dot have separate setters; which one shows is up to the subclass.
     */
    abstract fun setMessageNumber(number: Int)

    abstract fun setHasMessage(hasMessage: Boolean)

    abstract fun setDefaultDrawable(drawable: Drawable)

    abstract fun setSelectedDrawable(drawable: Drawable)

    abstract fun getTitle(): String

    abstract fun setTitle(title: String)

    abstract fun setClickType(clickType: Int)

    /**
     *  1: 需要先登录, 0: 普通点击
     */
    abstract fun getClickType(): Int
}
