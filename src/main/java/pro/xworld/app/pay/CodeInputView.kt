/*
 * Draws a row of code boxes. Each box is a RelativeLayout holding a digit TextView and a thin
 * cursor View, and 1dp dividers separate the boxes. Callers such as DigitBoardView pass the whole
 * entered string to addCode, which notifies listener, shows each new digit briefly before masking
 * it with a dot, empties boxes past the string and moves the blinking cursor to the next empty
 * box. One ValueAnimator drives the cursor: setCursorColor cancels it before starting another, and
 * onDetachedFromWindow and clearData stop it. After clearData the view lists are null, so later
 * calls change nothing on screen.
 */
package pro.xworld.app.pay

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import pro.xworld.app.R

class CodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var listener: OnCompleteListener? = null

    /**
     * These are pixel sizes from dp2px; dp40 and dp16 stay floats because they are the
     * getDimension defaults for box height and text size.
     */
    private var dp40 = dp2px(40f).toFloat()
    private var dp16 = dp2px(16f).toFloat()
    private var dp1 = dp2px(1f)
    private var dp2 = dp2px(2f)
    private var dp26 = dp2px(26f)

    private var cursorColor: Int = 0
    private var inputHeight: Int = 0
    /**
     * DigitBoardView also reads this to cap its input; initViews sizes the box lists from it, and
     * setCursorColor indexes cursorViewList by it.
     */
    var inputNum: Int = 6
    private var textColor: Int = 0
    private var textS: Int = 0
    private var bgRes: Int = 0

    private var textViewList: MutableList<TextView>? = null
    private var cursorViewList: MutableList<View>? = null
    private var valueAnimator: ValueAnimator? = null

    companion object {
        /**
         * Uses the system density, not the view's context, and rounds to the nearest pixel: at
         * density 2.75, 40dp gives 40 * 2.75 + 0.5 = 110.5, truncated to 110.
         */
        fun dp2px(dpValue: Float): Int {
            val scale: Float = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The cursor animation repeats forever, so it is cancelled once the view leaves the
        // window.
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }
    }

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The defaults are 6 boxes, 40dp height, 16dp text and the bg_input_code background; the
        // TypedArray is recycled once every value is copied into a field.
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CodeInputView,
            defStyleAttr,
            0,
        )
        inputNum = ta.getInteger(R.styleable.CodeInputView_inputNum, 6)
        inputHeight =
            ta.getDimension(R.styleable.CodeInputView_inputHeight, dp40).toInt()
        textColor = ta.getColor(R.styleable.CodeInputView_textColor, Color.parseColor("#333333"))
        textS = ta.getDimension(R.styleable.CodeInputView_textS, dp16).toInt()
        bgRes = ta.getResourceId(R.styleable.CodeInputView_bg, R.drawable.bg_input_code)
        cursorColor =
            ta.getColor(R.styleable.CodeInputView_cursorColor, Color.parseColor("#333333"))
        ta.recycle()

        orientation = HORIZONTAL
        background = context.resources.getDrawable(bgRes, null)

        initViews()
    }

    private fun initViews() {
        // Old children are removed and both lists are recreated, so textViewList and
        // cursorViewList stay index-aligned with the boxes.
        removeAllViews()
        textViewList = ArrayList(inputNum)
        cursorViewList = ArrayList(inputNum)

        for (i in 0 until inputNum) {
            val textView = TextView(context)
            val cursorView = View(context)
            // Each box is one dp narrower than it is tall, a dp-wide divider follows every box but
            // the last, and the first box has a dp start margin, so the row is inputNum *
            // inputHeight wide: with 110 and 3, 6 * 107 + 5 * 3 + 3 = 660.
            val layoutParams = LayoutParams(inputHeight - dp1, inputHeight)

            if (i == 0) {
                layoutParams.marginStart = dp1
            }

            val linearLayout = RelativeLayout(context)
            linearLayout.layoutParams = layoutParams
            initTextView(textView, i)
            linearLayout.addView(textView)

            initCursorView(cursorView)
            linearLayout.addView(cursorView)

            addView(linearLayout)

            if (i < inputNum - 1) {
                val bgView = View(context)
                initBgView(bgView)
                addView(bgView)
            }

            textViewList!!.add(textView)
            cursorViewList!!.add(cursorView)
        }

        setCursorColor(0)
    }

    private fun initTextView(textView: TextView, id: Int) {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        // TextView runs its filters on setText, so each box holds at most one character.
        textView.filters = arrayOf<InputFilter>(LengthFilter(1))
        textView.id = id
        textView.textAlignment = TEXT_ALIGNMENT_CENTER
        // 删除顶部空余
        textView.includeFontPadding = false
        textView.setTextColor(textColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textS.toFloat())
        textView.setPadding(0, 0, 0, 0)
    }

    private fun initCursorView(cursorView: View) {
        val lp = RelativeLayout.LayoutParams(dp2, dp26)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        cursorView.layoutParams = lp
    }

    private fun initBgView(bgView: View) {
        val layoutParams = LayoutParams(dp1, inputHeight)
        bgView.layoutParams = layoutParams
        bgView.setBackgroundColor(Color.parseColor("#DDE5F3"))
    }

    /**
     * Makes every cursor transparent, then blinks the one at number, the count of entered digits;
     * when number reaches inputNum, as after a full code, no cursor blinks.
     */
    private fun setCursorColor(number: Int) {
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }
        cursorViewList?.let {
            for (i in 0..<inputNum) {
                val view = it[i]
                view.setBackgroundColor(Color.TRANSPARENT)
            }
            if (number < inputNum) {
                startCursorAnimator(it[number])
            }
        }
    }

    private fun startCursorAnimator(view: View) {
        valueAnimator =
            ObjectAnimator.ofInt(view, "backgroundColor", cursorColor, Color.TRANSPARENT)
        valueAnimator?.apply {
            // With the evaluator below, each 1000 ms cycle shows cursorColor for about 500 ms,
            // then transparency, until cancelled.
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            // Blink: show the start color for the first half, the end color for the second
            setEvaluator { fraction, startValue, endValue ->
                if (fraction > 0.5f) {
                    endValue
                } else {
                    startValue
                }
            }
            start()
        }
    }

    /**
     * Takes the whole entered string and ignores null. For example, "12" with six boxes reports
     * onInput(2), fills boxes 0 and 1, empties boxes 2 to 5 and puts the cursor in box 2.
     */
    fun addCode(inputCodes: String?) {
        if (inputCodes == null) return

        listener?.apply {
            if (inputCodes.length >= inputNum) {
                onComplete(inputCodes)
            } else {
                onInput(inputCodes.length)
            }
        }

        // A longer string is still reported to the listener but leaves the display as it was.
        if (inputCodes.length > inputNum) return

        textViewList?.let {
            val size = it.size
            for (i in 0 until size) {
                val textView = it[i]
                if (i < inputCodes.length) {
                    // Boxes already showing the dot keep it, so only newly typed positions flash
                    // their digit.
                    if ("•" != textView.text) {
                        textView.text = inputCodes[i].toString()
                        // The non-empty check stops a box that was emptied within the 200 ms, for
                        // example by delete, from being masked again.
                        textView.postDelayed({
                            textView.apply {
                                if (text?.isNotEmpty() == true) {
                                    setText("•")
                                }
                            }
                        }, 200)
                    }
                } else {
                    // This is how a shorter string from delete removes the last digit.
                    textView.text = ""
                }
            }
        }
        setCursorColor(inputCodes.length)
    }

    /**
     * Does not notify listener, and DigitBoardView keeps its own string, so its clearInput must
     * also be called for the two to agree.
     */
    fun clearInput() {
        setCursorColor(0)
        textViewList?.let {
            for (element in it) {
                element.text = ""
            }
        }
    }

    /**
     * The boxes stay attached but no later call updates them.
     */
    fun clearData() {
        valueAnimator?.cancel()
        valueAnimator = null
        listener = null
        cursorViewList = null
        textViewList = null
    }
}
