/*
 * Inflates a capture-button layout and exposes its image view to callers. Either show overload can
 * fill that view: one loads a network URL through Glide and the other sets a drawable resource.
 */
package pro.xworld.usagewindow

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import pro.xworld.app.R

/** 截图按钮
 */
@Suppress("unused")
class CaptureButtonView : LinearLayout {

    lateinit var ivIcon: ImageView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.layout_float_capture_view, this)
        // ivIcon is assigned during construction, so it is set before any outside code can read
        // it.
        ivIcon = findViewById(R.id.icon)
    }

    /**
     * 显示指定App图标
     */
    fun show(iconUrl: String?, title: String, desc: String) {
        // Only http or https URLs trigger a load. Null or other strings leave the current image as
        // it is, and title and desc are not used.
        if (URLUtil.isNetworkUrl(iconUrl)) {
            Glide.with(context)
                .asBitmap()
                .load(Uri.parse(iconUrl))
                .into(ivIcon)
        }
    }

    /**
     * 显示指定App图标
     */
    fun show(resId: Int) {
        ivIcon.setImageResource(resId)
    }
}
