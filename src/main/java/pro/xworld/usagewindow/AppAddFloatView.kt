/*
 * Inflates a fixed layout into this LinearLayout and caches its container, icon and title views
 * during construction, so show can use them. show draws the given bitmap through Glide with
 * rounded corners, sets the title and makes a tap on the container run the caller's callback.
 */
package pro.xworld.usagewindow

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import pro.xworld.app.R

/** 浮窗视图
 *  1. 浮窗容器
 *  2. 浮窗Icon
 *  3. 浮窗子标题
 */
class AppAddFloatView : LinearLayout {


    private lateinit var clContainer: ConstraintLayout
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.layout_app_add_float_view, this)
        ivIcon = findViewById(R.id.iv_icon)
        tvTitle = findViewById(R.id.tv_title)
        clContainer = findViewById(R.id.cl_container)
    }


    fun show(context: Context, title: String, icon: Bitmap, callback: () -> Unit) {
        // Converts 18dp to whole pixels for the current density. For example, density 3 gives
        // 54px, and toInt drops any fraction.
        val dp18 = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            18F,
            context.resources.displayMetrics
        )).toInt()
        Glide.with(context)
            .asBitmap()
            .load(icon)
            .transform(
                RoundedCorners(dp18)
            )
            .into(ivIcon)
        tvTitle.text = title
        // Each show call replaces the earlier listener, so a tap runs only the latest callback.
        clContainer.setOnClickListener {
            callback()
        }
    }
}
