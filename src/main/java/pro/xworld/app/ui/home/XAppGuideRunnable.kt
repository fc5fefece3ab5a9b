/*
 * Anchors a GuideTime2Component guide to the view at adapter position 0 of the fragment's hrvApp
 * list.
 */
package pro.xworld.app.ui.home

import pro.xworld.app.views.guide.GuideTime2Component

internal class XAppGuideRunnable(private val fragment: HomeFragment1) :
    Runnable {
    override fun run() {
        // Null when hrvApp has no layout manager or that row is not laid out; the null is passed
        // on to showFloatGuide unchanged.
        val homeAppView = fragment.binding.hrvApp.layoutManager?.findViewByPosition(0)
        val comp = GuideTime2Component()
        // 展示引导
        fragment.showFloatGuide(homeAppView, comp)
    }
}
