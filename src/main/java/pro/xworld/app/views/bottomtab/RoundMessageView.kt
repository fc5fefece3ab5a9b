package pro.xworld.app.views.bottomtab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pro.xworld.app.databinding.LayoutRoundMessageBinding

/**
 * A tab's message badge: the count in msg while it is above 0 (99+ past 99), otherwise the oval
 * dot while there is a message, otherwise nothing.
 */
class RoundMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutRoundMessageBinding.inflate(LayoutInflater.from(context), this, true)
    private var messageNumber = 0
    private var hasMessage = false

    init {
        refresh()
    }

    fun setMessageNumber(number: Int) {
        messageNumber = number
        refresh()
    }

    fun setHasMessage(hasMessage: Boolean) {
        this.hasMessage = hasMessage
        refresh()
    }

    private fun refresh() {
        binding.msg.visibility = if (messageNumber > 0) VISIBLE else GONE
        binding.msg.text = if (messageNumber > 99) "99+" else messageNumber.toString()
        binding.oval.visibility = if (messageNumber <= 0 && hasMessage) VISIBLE else GONE
    }
}
