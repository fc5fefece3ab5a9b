/*
 * Inflates the second guide step view, makes tvStep2 clickable and keeps ivNext2 bobbing
 * vertically until dismiss clears it. Both helpers read the binding that getView sets, so a
 * dismiss before getView has no effect. Anchor, fit position and offsets are constants.
 */
package pro.xworld.app.views.guide

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import pro.xworld.app.databinding.LayoutGuideStep2Binding

class GuideStep2Component : Component {
    private var binding: LayoutGuideStep2Binding? = null

    override fun getView(inflater: LayoutInflater): View {
        binding = LayoutGuideStep2Binding.inflate(inflater)
        binding!!.tvStep2.isClickable = true

        // This is called only once binding is assigned. Exceptions are printed rather than thrown,
        // so the root is still returned.
        try {
            showNextAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding!!.root
    }

    override fun getAnchor(): Int {
        return 2
    }

    override fun getFitPosition(): Int {
        return 64
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 0
    }

    override fun dismiss() {
        dismissNextAnimation()
    }

    private fun showNextAnimation() {
        if (binding == null) return
        val ivNext2 = binding!!.ivNext2 ?: return
        val distance = Guide.dp2px(3f).toFloat()
        // With INFINITE repeats in REVERSE mode, y runs from +distance to -distance and back. A 9
        // px distance would give an 18 px swing every 600 ms.
        val translate = TranslateAnimation(0f, 0f, distance, -distance)
        translate.duration = 600
        translate.repeatCount = Animation.INFINITE
        translate.repeatMode = Animation.REVERSE
        ivNext2.startAnimation(translate)
    }

    private fun dismissNextAnimation() {
        if (binding == null) return

        val ivNext2 = binding!!.ivNext2 ?: return

        ivNext2.clearAnimation()
    }
}
