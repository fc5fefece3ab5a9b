/*
 * Shows a burst of coin-like images flying from one view to another, one new image every 50 ms. A
 * lazily created singleton owns the Timer and a shared PathAnimator, and hands each tagged
 * ImageView to that animator. setGoldTotalCount also passes the total to the animator, so its
 * first and last callbacks match the number of images spawned. clearAnimation stops spawning and
 * removes any tagged images still in the parent.
 */
package pro.xworld.app.views.goldmove

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.util.Timer
import java.util.TimerTask

class GoldAnimatorManager private constructor() {
    private var timer: Timer? = null
    private val animator = PathAnimator()
    private var goldCount = 0
    private var goldTotalCount = 10

    fun setGoldTotalCount(goldTotalCount: Int) {
        this.goldTotalCount = goldTotalCount
        animator.setGoldTotalCount(goldTotalCount)
    }

    fun setGoldListener(goldListener: GoldListener?) {
        animator.setGoldListener(goldListener)
    }

    /**
     * Nothing happens if any view is null or the start view is hidden. A new call cancels the
     * running timer and restarts the count.
     */
    fun showViewAnimation(parent: ViewGroup?, startChild: View?, endChild: View?, resId: Int) {
        if (parent == null || startChild == null || endChild == null) return
        if (startChild.visibility != View.VISIBLE) return
        goldCount = 0
        timer?.let {
            it.cancel();
            timer = null
        }
        timer = Timer()
        // Spawns one gold view every 50 ms until goldTotalCount views have been added
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask runs off the UI thread, so counting and view creation are posted
                // through startChild. With a total of 10, ticks 1 to 10 add images and tick 11
                // cancels.
                startChild.post {
                    goldCount++
                    if (goldCount > goldTotalCount) {
                        timer?.cancel()
                        return@post
                    }
                    addImageView(parent, startChild, endChild, resId)
                }
            }
        }, 0, 50)
    }

    fun clearAnimation(parent: ViewGroup?) {
        timer?.cancel()
        timer = null
        // Raising the count to the total makes any tick that is already posted cancel instead of
        // adding an image.
        goldCount = goldTotalCount
        if (parent == null)
            return
        val childCount = parent.childCount
        try {
            // This also zeroes the animator's finished count, so a later burst reports onLastEnd
            // only after a full set.
            animator.setGoldTotalCount(goldTotalCount)
            // Iterate backwards so removing a child does not skip the next one
            for (index in childCount - 1 downTo 0) {
                val childAt = parent.getChildAt(index)
                childAt.tag?.let {
                    if ("goldAnimator".equals(it as String, true)) {
                        childAt.clearAnimation()
                        parent.removeView(childAt)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addImageView(parent: ViewGroup, startChild: View?, endChild: View?, resId: Int) {
        val view = ImageView(parent.context)
        view.tag = "goldAnimator"
        view.setImageResource(resId)
        animator.start(parent, view, startChild, endChild)
    }

    companion object {
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GoldAnimatorManager()
        }

        fun getInstance() = sInstance
    }
}
