/*
 * Binds one transfer record into a list row: the reason, a short date, a direction icon, a signed
 * token amount and an estimate in USD. Both amounts go through Utils.humanWalletNum with 4 as its
 * second argument, and a missing amount is passed as 0.0.
 */
package pro.xworld.app.ui.wallet

import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pro.xworld.app.R
import pro.xworld.app.databinding.ListitemWalletRecordBinding
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.utils.Utils

class WalletRecordViewHolder(
    private val binding: ListitemWalletRecordBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Day/month and hours:minutes with no year, in the default locale and time zone, kept once per
     * holder.
     */
    private val dateFormat = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())

    fun show(history: TransferHistory) {
        binding.reason.setText(history.reason)

        if (history.utcSecond != null) {
            // utcSecond is in seconds and Date takes milliseconds, so 60 becomes 60000.
            binding.date.setText(dateFormat.format(Date(history.utcSecond!! * 1000)))
        } else {
            // Holders are recycled, so a row without a time must clear the text left by the
            // previous record.
            binding.date.setText("")
        }

        // Only "in" and "out" set an icon or a sign. Any other value clears the icon and shows no sign.
        if (history.direction == "in") {
            binding.logo.setImageResource(R.mipmap.ic_wallet_record_transfer_in)
        } else if (history.direction == "out") {
            binding.logo.setImageResource(R.mipmap.ic_wallet_record_transfer_out)
        } else {
            binding.logo.setImageDrawable(null)
        }

        // Only types 0 to 2 have a name. Any other type leaves an empty name, and the text then
        // ends in a space.
        val tokenName = when (history.tokenType) {
            0 -> "USDT"
            1 -> "WORLD"
            2 -> "BUILD"
            else -> ""
        }

        var sign = ""
        if (history.direction == "in") {
            sign = "+"
        } else if (history.direction == "out") {
            sign = "-"
        }

        // For example, direction "out", a null ctokenValue and tokenType 1 give "-", the formatted
        // 0.0, then " WORLD".
        binding.tokenValue.setText(
            sign + Utils.humanWalletNum(history.ctokenValue ?: 0.0, 4) + " " + tokenName
        )
        binding.usdtValue.setText(
            "≈$" + Utils.humanWalletNum(
                history.usdtValue ?: 0.0,
                4
            ) + " " + "USD"
        )
    }
}
