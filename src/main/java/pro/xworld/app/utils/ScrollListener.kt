/*
 * Callbacks that ScrollTopHelper fires as a list crosses its threshold or returns to the top.
 */
package pro.xworld.app.utils

interface ScrollListener {

    /**
     * 滑动到底部
     */
    fun onScrollBottom()

    /**
     * 当前位置为最顶部，对应底部消失
     */
    fun onScrollTop()

    /**
     * 点击底部按钮，回到顶部
     */
    fun onClickScrollTop()
}
