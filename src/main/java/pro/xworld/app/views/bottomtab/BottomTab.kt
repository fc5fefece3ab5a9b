/*
 * A bottom-navigation tab view, built on BaseTabItem, that inflates a layout holding an icon
 * frame, a title, a tip bubble and a message badge. Icons come either from drawables or from URLs
 * that Glide loads with a circle crop, and isUseUrl records which source is active so that
 * setChecked and notifyTabImage can branch on it. The setters return this so calls can chain, but
 * setTabImage only stores the sources, and nothing is drawn until notifyTabImage or setChecked
 * runs. Checking a tab plays a short scale-up of the icon, and notifyTabTip shows a tip that
 * wiggles.
 */
package pro.xworld.app.views.bottomtab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.LayoutBottomTabBinding

class BottomTab @JvmOverloads
constructor(context: Context,attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseTabItem(context, attrs,defStyleAttr) {

    // Colours for the unchecked and checked title; setTabTextColor replaces them, and the title
    // takes the new colour at the next setChecked call.
    private var defaultTextColor = Color.parseColor("#FF848484")
    private var checkedTextColor = Color.parseColor("#FF01050E")

    // Both animators are created on first use and then reused, and each start cancels the running
    // one first.
    private var valueAnimator:ValueAnimator? = null

    private var objectAnimator:ObjectAnimator? = null

    // Last value passed to setChecked; notifyTabImage and the drawable setters read it to choose
    // which icon to show.
    private var isChecked = false


    private val binding = LayoutBottomTabBinding.inflate(LayoutInflater.from(context),this,true)

    private val requestManager = Glide.with(context)

    /**
     * Tab标识
     */
    private var identifier :String? = null


    // True when icons come from the glideDefault/glideChecked URLs; both setTabImage overloads set
    // it, and notifyTabImage recomputes it from glideDefault.
    private var isUseUrl = false
    /**
     * 默认情况下显示的图标
     */
    private var defaultDrawable: Drawable? = null

    /**
     * 选中状态下显示的图标
     */
    private var checkedDrawable: Drawable? = null


    // Image that Glide shows when a URL load fails; only the URL overload of setTabImage sets it
    // (to bg_icon), so otherwise it stays 0.
    private var defaultRes = 0
    /**
     * 很多时候,我们使用网络的图片,这里作为默认的图标
     */
    private var glideDefault: String? = null

    /**
     * 这里作为选中情况下的图标
     */
    private var glideChecked: String? = null


    /**
     *   点击的时候,是否需要验证登录
     */
    private var checkLogin = false

   // Holds 3dp converted to pixels at construction; it pads the icon frame only while a URL icon
   // is shown.
   private val padding = getDimen()


    fun setTabIdentifier(identifier: String?):BottomTab{
        this.identifier = identifier
        return this
    }

    /**
     * 设置标题
     */
    fun setTabTitle(title: String?):BottomTab{
        binding.title.text = title
        return this
    }



    // Switches to drawable mode and stores both drawables; the icon changes only on notifyTabImage
    // or setChecked.
    fun setTabImage(@DrawableRes res:Int,@DrawableRes checkedRes:Int):BottomTab{
        this.isUseUrl = false
        defaultDrawable = ContextCompat.getDrawable(context,res)
        checkedDrawable = ContextCompat.getDrawable(context,checkedRes)
        return this
    }

    /**
     * 设置 Icon
     */
    fun setTabImage(glideRes: String?,glideCheckedRes: String?):BottomTab{
        this.isUseUrl = true
        this.glideDefault = glideRes
        this.glideChecked = glideCheckedRes
        defaultRes = R.drawable.bg_icon
        return this
    }


    // In URL mode (non-empty glideDefault) it pads the frame and loads glideDefault even when
    // checked, and iconBg marks the checked state. Otherwise it shows the drawable for the current
    // state with no padding. A URL setTabImage with an empty default URL therefore falls back to
    // the drawables here.
    fun notifyTabImage(): BottomTab {
        if(!glideDefault.isNullOrEmpty()){
            this.isUseUrl = true
            binding.flIcon.setPadding(padding,padding,padding,padding)
           requestManager.load(glideDefault)
                .transform(CircleCrop())
                .error(defaultRes)
                .into(binding.icon)
            if(isChecked){
                binding.iconBg.visibility = VISIBLE
            }else{
                binding.iconBg.visibility = GONE
            }
        }else{
            this.isUseUrl = false
            binding.iconBg.visibility = GONE
            if(isChecked){
               binding.icon.setImageDrawable(checkedDrawable)
            }else{
               binding.icon.setImageDrawable(defaultDrawable)
            }
            binding.flIcon.setPadding(0,0,0,0)
        }
        return this
    }

    // Each call shows the tip and restarts its wiggle.
    fun notifyTabTip(tip:String):BottomTab{
       binding.tvTip.text = tip
       binding.tvTip.visibility = VISIBLE
        startTipAnim()
        return this
    }

    // Despite the name, this only hides the tip.
    fun setTabTip():BottomTab{
        binding.tvTip.visibility = GONE
        return this
    }


    /**
     *  设置文字颜色
     */
    fun setTabTextColor(@ColorInt color:Int,@ColorInt checkedColor:Int):BottomTab{
        defaultTextColor = color
        checkedTextColor = checkedColor
        return this
    }


    /**
     *  设置选中与未选中 状态
     */
    override fun setChecked(checked: Boolean) {
        if(checked){
            if(isUseUrl){
                if(glideChecked == null){
                    binding.iconBg.visibility = VISIBLE
                } else {
                    requestManager.load(glideChecked)
                            .transform(CircleCrop())
                            .error(defaultRes)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(binding.icon)
                }
            }else{
                binding.icon.setImageDrawable(checkedDrawable)
            }
            binding.title.setTextColor(checkedTextColor)
            setCheckedStatus()
        }else{
            binding.iconBg.visibility = GONE
            if(isUseUrl){
                requestManager.load(glideDefault)
                        .transform(CircleCrop())
                        .error(defaultRes)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(binding.icon)
            }else{
                binding.icon.setImageDrawable(defaultDrawable)
            }
            binding.title.setTextColor(defaultTextColor)
        }
        // Recorded after drawing, so that later notifyTabImage or drawable-setter calls pick the
        // matching icon.
        isChecked = checked
    }

    override fun setMessageNumber(number: Int) {
        binding.messages.setMessageNumber(number)
    }

    override fun setHasMessage(hasMessage: Boolean) {
        binding.messages.setHasMessage(hasMessage)
    }


    // Shown at once only while unchecked, so the visible icon keeps matching the current state.
    override fun setDefaultDrawable(drawable: Drawable) {
        defaultDrawable = drawable
        if (!isChecked) {
           binding.icon.setImageDrawable(defaultDrawable)
        }
    }

    // Shown at once only while checked, for the same reason.
    override fun setSelectedDrawable(drawable: Drawable) {
        checkedDrawable = drawable
        if (isChecked) {
            binding.icon.setImageDrawable(checkedDrawable)
        }
    }

    override fun getTitle(): String {
        return binding.title.text.toString()
    }

    override fun setTitle(title: String) {
        binding.title.text = title
    }


    override fun setClickType(clickType: Int) {

    }

    /**
     *  1: 需要先登录, 0: 普通点击
     */
    override fun getClickType(): Int {
        return if(checkLogin && !ConfigHelp.getInstance(WorldApplication.instance).isLogined()){
            1
        } else 0
    }

    fun setCheckLogin(checkLogin:Boolean){
        this.checkLogin = checkLogin
    }

    private fun setCheckedStatus(){
        // Built once as a 100 ms animation from 0 to 1 on flIcon's scaleX and scaleY, so the icon
        // grows from nothing to full size.
        if(valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 100
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Float
                    binding.flIcon.scaleX = value
                    binding.flIcon.scaleY = value
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        this@apply.cancel()
                    }
                })
            }
        }
        // Cancelling before starting restarts the pop from scale 0 when checks come quickly.
        valueAnimator?.cancel()
        valueAnimator?.start()
    }

    private fun startTipAnim(){
        // Built once as a 1000 ms animation on tvTip with keyframes at each quarter. Rotation goes
        // 0, -10, 10, -10, 0 degrees while both scales reach 1.1 at 0.25, hold until 0.75 and
        // return to 1, so at 250 ms the tip is tilted -10 degrees and 10% larger. The interpolator
        // on rotate2 makes only the first quarter of the rotation accelerate.
        if(objectAnimator == null) {
            val rotate = Keyframe.ofFloat(0f, 0f)
            val rotate2 = Keyframe.ofFloat(0.25f, -10f).apply {
                interpolator = AccelerateInterpolator()
            }
            val rotate3 = Keyframe.ofFloat(0.5f, 10f)
            val rotate4 = Keyframe.ofFloat(0.75f, -10f)
            val rotate5 = Keyframe.ofFloat(1f, 0f)
            val rotateHolder = PropertyValuesHolder.ofKeyframe("rotation", rotate,rotate2, rotate3, rotate4, rotate5)


            val scaleX = Keyframe.ofFloat(0f, 1f)
            val scaleX2 = Keyframe.ofFloat(0.25f, 1.1f)
            val scaleX3 = Keyframe.ofFloat(0.5f, 1.1f)
            val scaleX4 = Keyframe.ofFloat(0.75f, 1.1f)
            val scaleX5 = Keyframe.ofFloat(1f, 1f)
            val scaleXHolder = PropertyValuesHolder.ofKeyframe("ScaleX", scaleX, scaleX2, scaleX3, scaleX4, scaleX5)


            val scaleY = Keyframe.ofFloat(0f, 1f)
            val scaleY2 = Keyframe.ofFloat(0.25f, 1.1f)
            val scaleY3 = Keyframe.ofFloat(0.5f, 1.1f)
            val scaleY4 = Keyframe.ofFloat(0.75f, 1.1f)
            val scaleY5 = Keyframe.ofFloat(1f, 1f)
            val scaleYHolder = PropertyValuesHolder.ofKeyframe("ScaleY", scaleY, scaleY2, scaleY3, scaleY4, scaleY5)


            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.tvTip, rotateHolder, scaleXHolder, scaleYHolder).apply {
                duration = 1000
            }
        }
        objectAnimator?.cancel()
        objectAnimator?.start()
    }


    // Converts dp to whole pixels. With density 3.0 the default of 3dp gives 9.0, which becomes 9.
    // If the view's resources throw, the system density is used with +0.5 so the result rounds: at
    // density 2.75 that is 8.25 + 0.5 = 8.75, which becomes 8.
    private fun getDimen(dimen:Float = 3F):Int{
        return try {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen, resources.displayMetrics)
        }catch (e:Exception){
            dimen * Resources.getSystem().displayMetrics.density + 0.5f
        }.toInt()
    }

}
