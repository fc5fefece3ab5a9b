/*
 * Supplies a guide view that sits above the hole and spans the mask's width. Its finger image
 * moves up and down from the moment the view is inflated until the guide calls dismiss.
 */
package pro.xworld.app.views.guide

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import pro.xworld.app.databinding.LayoutGuideTime2Binding

class GuideTime2Component : Component {
    private var binding: LayoutGuideTime2Binding? = null
    private var animator: ObjectAnimator? = null

    override fun getView(inflater: LayoutInflater): View {

        // Each call inflates a fresh layout, and the animator started below belongs to the most
        // recent one.
        binding = LayoutGuideTime2Binding.inflate(inflater)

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
        val ivFinger = binding!!.ivFinger ?: return
        // About 3 dp in pixels: at density 3 that is 9, so the finger travels 18 px on each pass.
        val distance = Guide.dp2px(3f).toFloat()

        // The finger taps toward the app row: ±distance, 600 ms each way.
        animator = ObjectAnimator.ofFloat(ivFinger, "translationY", distance, -distance).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        animator?.start()
    }

    private fun dismissNextAnimation() {
        animator?.cancel()
        animator?.removeAllListeners()
        // Dropping the reference means a repeated dismiss, or one before getView, passes through
        // the null-checked calls above without effect.
        animator = null
    }

}
