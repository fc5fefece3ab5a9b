package pro.xworld.app.views.guide

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import pro.xworld.app.databinding.LayoutGuideTime4Binding

class GuideTime4Component : Component {
    private var binding: LayoutGuideTime4Binding? = null
    private var animator: ObjectAnimator? = null

    override fun getView(inflater: LayoutInflater): View {

        binding = LayoutGuideTime4Binding.inflate(inflater)

        // A failed start is logged and the view is still returned.
        try {
            showNextAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding!!.root
    }

    override fun getAnchor() = 2

    override fun getFitPosition() = 64

    override fun getXOffset() = 0

    override fun getYOffset() = 0

    override fun dismiss() {
        dismissNextAnimation()
    }

    private fun showNextAnimation() {
        if (binding == null) return
        val clGuide = binding!!.clGuide ?: return
        val distance = Guide.dp2px(3f).toFloat()

        // Unlike TranslateAnimation, this changes the view's actual translationY, using the same
        // ±distance and 600 ms each way.
        animator = ObjectAnimator.ofFloat(clGuide, "translationY", distance, -distance).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        animator?.start()
    }

    private fun dismissNextAnimation() {
        // Cancel stops the endless repeat; the view keeps its current translationY.
        animator?.cancel()
        animator?.removeAllListeners()
        // Clearing the field makes a second dismiss a no-op.
        animator = null
    }

}
