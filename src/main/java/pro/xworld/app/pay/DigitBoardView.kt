/*
 * Builds a four-row numeric keypad: digits 1 to 9 in three rows, then an empty cell, 0 and a
 * delete image. The typed string lives in content. Each digit key appends to it while it is
 * shorter than the attached CodeInputView's inputNum, and delete drops the last character; both
 * then pass the whole string to CodeInputView.addCode. Digit keys do nothing until
 * addCodeInputView supplies a view. The 1dp margins between keys let bgColor show through as grid
 * lines.
 */
package pro.xworld.app.pay

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import pro.xworld.app.R

class DigitBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var keyHeight: Int = 0
    private var textColor: Int = 0
    private var textS: Int = 0
    private var bgColor: Int = 0

    private var codeInputView: CodeInputView? = null
    private var dp1 = dp2px(1f)
    private var dp20 = dp2px(20f).toFloat()
    private var dp49 = dp2px(49f).toFloat()
    /**
     * Only the key handlers and clearInput change this string.
     */
    private var content: String = ""

    companion object {
        fun dp2px(dpValue: Float): Int {
            val scale: Float = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DigitKeyboardView,
            defStyleAttr,
            0,
        )
        // The defaults are 49dp keys, black 20dp text and a light background; the TypedArray is
        // recycled once it has been read.
        keyHeight = ta.getDimension(R.styleable.DigitKeyboardView_keyHeight, dp49).toInt()
        textColor =
            ta.getColor(R.styleable.DigitKeyboardView_textColor, Color.parseColor("#000000"))
        textS = ta.getDimension(R.styleable.DigitKeyboardView_textS, dp20).toInt()
        bgColor = ta.getColor(R.styleable.DigitKeyboardView_bgColor, Color.parseColor("#EDF2FB"))
        ta.recycle()

        orientation = VERTICAL
        setBackgroundColor(bgColor)

        initViews()
    }

    private fun initViews() {
        removeAllViews()

        for (i in 0..2) {    // 前三行
            // Each row is keyHeight tall with a 1dp gap above it.
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight)
            params.topMargin = dp1
            val layout = LinearLayout(context)
            layout.layoutParams = params
            initLinearLayout(layout, i)
            addView(layout)
        }

        initOtherLayout()
    }

    private fun initLinearLayout(layout: LinearLayout, row: Int) {
        for (column in 0..2) {
            val textView = TextView(context)
            // Keys are numbered row * 3 + column, so row 1, column 2 is index 5 and is labelled 6.
            initTextView(textView, row * 3 + column)
            layout.addView(textView)
        }
    }

    private fun initTextView(textView: TextView, id: Int) {
        val params = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        // Every key except the first in its row gets a 1dp start margin as a separator.
        if (id % 3 != 0) {
            params.marginStart = dp1
        }
        params.weight = 1f
        textView.layoutParams = params
        textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        textView.gravity = Gravity.CENTER
        textView.filters = arrayOf<InputFilter>(LengthFilter(1))
        // The id and label are one more than the index, so the ids run from 1 to 9; the zero key
        // uses id 0.
        textView.id = id + 1
        textView.textAlignment = TEXT_ALIGNMENT_CENTER
        // 删除顶部空余
        textView.includeFontPadding = false
        textView.paint.isFakeBoldText = true
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textS.toFloat())
        textView.setPadding(0, 0, 0, 0)
        val textStr = (id + 1).toString()
        textView.text = textStr
        textView.setOnClickListener {
            codeInputView?.apply {
                // Here content is the board's field, since CodeInputView declares none. With
                // inputNum 6 and content "12345", a press makes "123456", which addCode reports
                // through onComplete, and later presses are ignored.
                if (content.length < inputNum) {
                    content += textStr
                    addCode(content)
                }
            }
        }
    }

    private fun initOtherLayout() {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight)
        params.topMargin = dp1
        val layout = LinearLayout(context)
        layout.layoutParams = params

        // This blank weighted cell puts 0 under 8 and delete under 9.
        val view = View(context)
        val lpView = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lpView.weight = 1f
        view.layoutParams = lpView
        layout.addView(view)

        val textView = TextView(context)
        val lp = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.marginStart = dp1
        lp.weight = 1f
        textView.layoutParams = lp
        textView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        textView.gravity = Gravity.CENTER
        textView.filters = arrayOf<InputFilter>(LengthFilter(1))
        textView.id = 0
        textView.textAlignment = TEXT_ALIGNMENT_CENTER
        // 删除顶部空余
        textView.includeFontPadding = false
        textView.paint.isFakeBoldText = true
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textS.toFloat())
        textView.setPadding(0, 0, 0, 0)
        textView.text = "0"
        textView.setOnClickListener {
            codeInputView?.apply {
                if (content.length < inputNum) {
                    content += "0"
                    addCode(content)
                }
            }
        }
        layout.addView(textView)

        val imgView = ImageView(context)
        val iLp = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        iLp.marginStart = dp1
        iLp.weight = 1f
        imgView.layoutParams = iLp
        imgView.setImageResource(R.mipmap.ic_delete)
        imgView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imgView.setOnClickListener {
            // Deleting from an empty string leaves it empty, and delete runs even without a
            // CodeInputView. An empty result still reaches addCode, which clears every box and
            // reports onInput(0).
            content = if (content.isEmpty()) {
                ""
            } else {
                content.substring(0, content.length - 1)
            }
            codeInputView?.addCode(content)
        }
        layout.addView(imgView)

        addView(layout)
    }

    /**
     * The given view sets the input limit and receives each string; passing null detaches it.
     */
    fun addCodeInputView(civ: CodeInputView?) {
        codeInputView = civ
    }

    /**
     * Resets only the board's string; CodeInputView.clearInput empties the boxes.
     */
    fun clearInput() {
        content = ""
    }
}
