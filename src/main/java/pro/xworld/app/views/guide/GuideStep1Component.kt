/*
 * Inflates a guide step view, makes tvStep1 clickable and bobs ivNext1 up and down until dismiss
 * clears the animation. getView sets the binding that both animation helpers read, so a dismiss
 * before getView does nothing. Anchor, fit position and offsets are fixed values.
 */
package pro.xworld.app.views.guide

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import pro.xworld.app.databinding.LayoutGuideStep1Binding

class GuideStep1Component : Component {
    private var binding: LayoutGuideStep1Binding? = null

    override fun getView(inflater: LayoutInflater): View {
        binding = LayoutGuideStep1Binding.inflate(inflater)
        binding!!.tvStep1.isClickable = true
        // This runs after binding is assigned. Any animation error is printed, so the view is
        // still returned.
        try {
            showNextAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding!!.root
    }

    override fun getAnchor(): Int {
        return 4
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
        val ivNext1 = binding!!.ivNext1 ?: return
        val distance = Guide.dp2px(3f).toFloat()
        // This moves on the y axis only, from +distance to -distance. If dp2px gave 9, ivNext1
        // would swing 18 px in each 600 ms leg and reverse forever.
        val translate = TranslateAnimation(0f, 0f, distance, -distance)
        translate.duration = 600
        translate.repeatCount = Animation.INFINITE
        translate.repeatMode = Animation.REVERSE
        ivNext1.startAnimation(translate)
    }

    private fun dismissNextAnimation() {
        if (binding == null) return
        val ivNext1 = binding!!.ivNext1 ?: return
        ivNext1.clearAnimation()
    }
}
