/*
 * Rotates the view with one endlessly repeating animator.
 */
package pro.xworld.app.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * Wobbles a view (-10°, +10°, -10°, 0°) once a second until cancel().
 */
class ShakeAnimation(private val view: View) {

    private val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -10f, 10f, -10f, 0f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
    }

    fun start() {
        animator.start()
    }

    fun cancel() {
        animator.cancel()
        // Cancel leaves the angle wherever the animation was, so rotation is reset to upright.
        view.rotation = 0f
    }
}
