/*
 * The end drawable slot is set from the text on creation and after every edit, keeping the other
 * compound drawables; a touch released at the right over the drawable's area clears the text.
 */
package pro.xworld.app.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import pro.xworld.app.R

/**
 * A search box that shows the drawableDel icon at its end while it holds text; tapping the icon
 * clears the text.
 */
class SearchEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val delDrawable: Drawable?

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SearchEditText)
        delDrawable = ta.getDrawable(R.styleable.SearchEditText_drawableDel)
        ta.recycle()
        // Bounds are needed because setCompoundDrawablesRelative, unlike the WithIntrinsicBounds
        // variant, draws with the bounds already set.
        delDrawable?.setBounds(0, 0, delDrawable.intrinsicWidth, delDrawable.intrinsicHeight)
        // Runs once so preset text shows the icon before any edit.
        showDel()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showDel()
        })
    }

    private fun showDel() {
        val d = compoundDrawablesRelative
        // Slots 0 to 3 are start, top, end and bottom; only end changes.
        setCompoundDrawablesRelative(d[0], d[1], if (text.isNullOrEmpty()) null else delDrawable, d[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // totalPaddingRight includes the drawable's width, so x at or beyond width minus it lies
        // on the icon or the padding to its right.
        if (event.action == MotionEvent.ACTION_UP && !text.isNullOrEmpty() && delDrawable != null
            && event.x >= width - totalPaddingRight
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
