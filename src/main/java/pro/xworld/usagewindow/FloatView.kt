/*
 * Inflates a floating layout that holds an icon, a title and a time text. The show overloads fill
 * all three, using either a network icon URL or a drawable resource. setAppName and setRunningTime
 * can also update the title or the time on their own.
 */
package pro.xworld.usagewindow

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import pro.xworld.app.R

/** 浮窗视图
 *  1. 浮窗容器
 *  2. 使用App-icon
 *  3. 使用App-title
 *  4. 使用App-Time
 */
class FloatView : LinearLayout {

    lateinit var ivIcon: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvTime: TextView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.layout_float_view, this)
        ivIcon = findViewById(R.id.icon)
        tvTitle = findViewById(R.id.tv_title)
        tvTime = findViewById(R.id.tv_time)
    }

    /**
     * 显示指定App图标
     */
    fun show(iconUrl: String?, title: String, desc: String) {
        // Only http or https URLs start a Glide load. The icon gets corners rounded by 16dp
        // converted to pixels. For null or other strings the previous icon stays, but the title
        // and desc below are still set.
        if (URLUtil.isNetworkUrl(iconUrl)) {
            val dp16 = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16F,
                context.resources.displayMetrics
            )).toInt()
            Glide.with(context)
                .asBitmap()
                .load(Uri.parse(iconUrl))
                .transform(
                    RoundedCorners(dp16)
                )
                .into(ivIcon)
        }
        tvTitle.text = title
        tvTime.text = desc
    }

    /**
     * 显示指定App图标
     */
    fun show(resId: Int, title: String, desc: String) {
        // Sets the drawable directly, with no corner rounding, unlike the URL overload.
        ivIcon.setImageResource(resId)
        tvTitle.text = title
        tvTime.text = desc
    }

    /**
     * 设置当前App的名称
     */
    fun setAppName(appName: String) {
        tvTitle.text = appName
    }

    /**
     * 设置运行时长
     */
    fun setRunningTime(seconds: Long) {
        // Minutes are not capped at 59. For example, 3725 seconds gives 62 and 5, which shows as
        // 62:05.
        val minutes = seconds / 60
        val sec = seconds % 60
        tvTime.text = String.format("%02d:%02d", minutes, sec)
    }
}
