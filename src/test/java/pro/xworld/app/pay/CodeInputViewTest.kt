/*
 * Wires a DigitBoardView to a CodeInputView and presses keys. It checks that the code completes
 * exactly once at six digits, that a seventh press changes nothing, and that delete removes the
 * last digit and reports the new count.
 */
package pro.xworld.app.pay

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CodeInputViewTest {

    @Test
    fun keypadFillsSixDigitsDeletesOneAndCompletesOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val input = CodeInputView(activity)
        val board = DigitBoardView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(board)
        })
        // Links the board to the input, so key presses fill its cells.
        board.addCodeInputView(input)
        val completed = mutableListOf<String>()
        var lastCount = -1
        input.listener = object : OnCompleteListener {
            override fun onInput(count: Int) {
                lastCount = count
            }

            override fun onComplete(content: String) {
                completed += content
            }
        }

        // Keys carry their digit as id; a seventh digit finds the code full.
        for (digit in listOf(1, 9, 0, 4, 5, 6, 7)) board.findViewById<TextView>(digit)!!.performClick()
        // The delete key is the third view in the board's fourth row.
        val delete = (board.getChildAt(3) as ViewGroup).getChildAt(2)
        delete.performClick()
        // Lets work the views post with a delay of up to 300 ms run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        assertEquals(listOf("190456"), completed)
        assertEquals(5, lastCount)
        val cells = (0 until 6).map { input.findViewById<TextView>(it)!!.text.toString() }
        // Filled cells show a mask dot instead of the digit; after the delete, five of six remain.
        assertEquals(listOf("•", "•", "•", "•", "•", ""), cells)
    }
}
