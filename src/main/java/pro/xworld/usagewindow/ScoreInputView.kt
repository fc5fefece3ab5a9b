package pro.xworld.usagewindow

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import pro.xworld.app.R

/** 成绩输入框
 *  1. 名称
 *  2. 输入值
 */
class ScoreInputView : LinearLayout {

    lateinit var tvTitle: TextView
    lateinit var etScore: EditText

    private var name: String = ""

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.layout_score_input_view, this)
        tvTitle = findViewById(R.id.title)
        etScore = findViewById(R.id.score)
    }

    /**
     * A "number" type takes digits only; any other type takes plain text.
     */
    fun show(name: String, type: String) {
        this.name = name
        tvTitle.text = name
        etScore.inputType = if (type == "number") InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
    }

    /**
     * The entry name and the text typed for it, or null while nothing is typed.
     */
    val value: Pair<String, String>?
        get() {
            val text = etScore.text?.toString()?.trim()
            return if (text.isNullOrEmpty()) null else Pair(name, text)
        }
}
