/*
 * Shows up to two logo images of recent tasks inside a DragLayout. showRecents turns the tasks
 * into a list of logo URLs and returns early when it matches the list last shown. Otherwise it
 * removes all children and adds image views sized and placed from the view's current height.
 * showImage loads each URL into its view through Glide with a GlideCircleWithBorder transform.
 */
package pro.xworld.app.views

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide

import pro.xworld.app.net.bean.CPLTask

class RecentPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DragLayout(context, attrs, defStyleAttr) {

    /**
     * URLs shown last, in task order; a null URL is stored as an empty string.
     */
    private val logos = mutableListOf<String>()

    fun showRecents(playTasks: Array<CPLTask>) {
        val mLogos = playTasks.map { it.logoImageUrl ?: "" }.toList()
        if (isLogosEquals(logos, mLogos)) {
            return
        }
        // With an empty array this clears all images, and the empty list is stored below.
        removeAllViews()

        if (playTasks.size == 1) {
            playTasks[0].logoImageUrl?.let {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Sizes scale with the current height, e.g. height 126 gives an 80px image; before
                // layout the height is 0 and so is the size.
                val size = height * 40 / 63
                val params = FrameLayout.LayoutParams(size, size)
                params.gravity = Gravity.CENTER
                addView(imageView, params)
                showImage(imageView, it)
            }

        } else if (playTasks.size > 1) {
            // Only the first two tasks are shown. The second is added first as the small top-right
            // logo, so the first, added later, is drawn above it where they overlap.
            playTasks[1].logoImageUrl?.let {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val size = height * 24 / 63
                val params = FrameLayout.LayoutParams(size, size)
                params.gravity = Gravity.RIGHT or Gravity.TOP
                params.topMargin = height * 10 / 63
                params.rightMargin = height * 5 / 63
                addView(imageView, params)
                showImage(imageView, it)
            }

            playTasks[0].logoImageUrl?.let {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val size = height * 40 / 63
                val params = FrameLayout.LayoutParams(size, size)
                params.gravity = Gravity.LEFT or Gravity.BOTTOM
                params.leftMargin = height * 5 / 63
                params.bottomMargin = height * 10 / 63
                addView(imageView, params)
                showImage(imageView, it)
            }
        }
        // Stored only after the views are rebuilt, so the next equal list is skipped.
        logos.clear()
        logos.addAll(mLogos)
    }

    private fun isLogosEquals(logos1: List<String>, logos2: List<String>): Boolean {
        if (logos1.size != logos2.size) {
            return false
        }
        (0 until logos1.size).forEach {
            if (!TextUtils.equals(logos1[it], logos2[it])) {
                return false
            }
        }
        return true
    }

    private fun showImage(imageView: ImageView, logo: String) {
        Glide.with(context).asBitmap().load(Uri.parse(logo)).transform(GlideCircleWithBorder(context, 1, -0x1))
                .into(imageView)
    }
}
