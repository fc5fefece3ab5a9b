/*
 * Shows one CPLTask as an inflated item: a rounded logo loaded with Glide and a token label with
 * the formatted contributeValue. show has to run before startAnimation, which reads the stored
 * task to count the label up from the value to three times it and back, then restores the plain
 * text. stopAnimation also runs on detach, so a running count is cancelled when the view leaves
 * the window.
 */
package pro.xworld.app.views

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.PropertyValuesHolder
import com.nineoldandroids.animation.ValueAnimator

import pro.xworld.app.R
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.utils.Utils

class CplTaskView : LinearLayout {

    var cplTask: CPLTask? = null
    var animator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.item_cpl_task, this)
        gravity = Gravity.CENTER_HORIZONTAL
    }


    fun show(cplTask: CPLTask, hasPet: Boolean) {
        this.cplTask = cplTask
        val logo: ImageView = findViewById(R.id.logo)
        val token: TextView = findViewById(R.id.token)

        cplTask.logoImageUrl?.run {
            // 12 dp converted to pixels for the current screen, for example 36 at density 3.0.
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(this))
                    .transform(RoundedCorners(radius))
                    .into(logo)
        }
        // The end icon is set only when hasPet is true; otherwise 0 clears it, so an end icon from
        // an earlier show call does not linger.
        if (hasPet) token.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_task_token, 0, R.mipmap.ic_pet_extra, 0)
        else token.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_task_token, 0, 0, 0)

        token.text = Utils.simNumanWalletNum(cplTask.contributeValue)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    fun startAnimation() {
        // A previous count is cancelled so that two animators never write the label at once.
        animator?.cancel()

        val token: TextView = findViewById(R.id.token)
        token.setTextColor(Color.parseColor("#FFFA8E"))

        val startValue = cplTask?.contributeValue?.toFloat() ?: 0f
        // With contributeValue 5, the label counts from 5 to 15 over 1200 ms and then back to 5
        // over another 1200 ms, since repeatCount 1 with REVERSE plays the animation twice.
        val endValue = 3f * startValue

        val holder = PropertyValuesHolder.ofFloat("value", startValue, endValue)
        val animator = ValueAnimator.ofPropertyValuesHolder(holder)
        animator.addUpdateListener {
            val animatedValue = it?.getAnimatedValue("value") as Float
            token.text = Utils.simNumanWalletNum(animatedValue.toDouble())
        }
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Restores the unanimated value and the white text once both passes finish.
                stopAnimation()
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animator.duration = 1200
        animator.repeatCount = 1
        animator.repeatMode = ValueAnimator.REVERSE
        animator.start()
        // Stored so that a later startAnimation or stopAnimation can cancel it.
        this.animator = animator
    }

    fun stopAnimation() {
        animator?.cancel()
        val token: TextView = findViewById(R.id.token)
        // Without a task the label shows the formatted 0.0.
        token.text = Utils.simNumanWalletNum(cplTask?.contributeValue ?: 0.0)
        token.setTextColor(Color.WHITE)
    }

}
