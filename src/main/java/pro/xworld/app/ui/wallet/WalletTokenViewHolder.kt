/*
 * Fills one list row from a WalletToken: logo, symbol, balance, USDT value and change percent with
 * a coloured arrow. Rows are recycled, so show records the token it was given, and the click
 * listener set in init opens the token detail screen for that recorded token.
 */
package pro.xworld.app.ui.wallet

import android.graphics.Color
import android.net.Uri

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import pro.xworld.app.R
import pro.xworld.app.databinding.ListitemWalletTokenBinding
import pro.xworld.app.net.bean.WalletToken
import pro.xworld.app.ui.tokendetail.TokenDetailActivity
import pro.xworld.app.utils.Utils

class WalletTokenViewHolder(private val binding: ListitemWalletTokenBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the token from the most recent show call; it stays null until the first bind, and a
     * click before then does nothing.
     */
    private var _walletToken: WalletToken? = null

    init {
        binding.root.setOnClickListener {
            _walletToken?.let {
                binding.root.context.startActivity(
                    TokenDetailActivity.createIntent(
                        binding.root.context,
                        it.tokenInfo?.logo ?: "",
                        it.symbol ?: ""
                    )
                )
            }
        }
    }

    fun show(walletToken: WalletToken) {
        _walletToken = walletToken
        // A blank or null logo URL falls back to a bundled icon chosen by symbol. Other symbols
        // show no image.
        if (walletToken.tokenInfo?.logo.isNullOrBlank()) {
            // Cancels any image request left over from the row's previous token, so a late
            // download cannot overwrite the fallback icon.
            Glide.with(itemView.context).clear(binding.logo)
            val logoResId = when (walletToken.symbol) {
                "WORLD" -> R.mipmap.ic_wallet_symbol_world
                "BUILD" -> R.mipmap.ic_wallet_symbol_build
                "ENERGY" -> R.mipmap.ic_wallet_symbol_engery
                "USDT" -> R.mipmap.ic_wallet_symbol_usdt
                else -> null
            }
            // A null drawable clears an icon left by an earlier token when no fallback matches.
            logoResId?.let { binding.logo.setImageResource(it) } ?: binding.logo.setImageDrawable(null)
        } else {
            // An unparsable or failing URL is handled inside Glide; this code adds no error image.
            Glide.with(itemView.context).asBitmap()
                .load(Uri.parse(walletToken.tokenInfo?.logo ?: "")).into(binding.logo)
        }

        binding.symbol.text = walletToken.symbol ?: ""
        binding.balance.text = Utils.humanWalletNum(walletToken.balance ?: 0.0, 4)
        binding.balanceUsdt.text = "$" + Utils.humanWalletNum(walletToken.balanceInUsdt ?: 0.0, 4)
        val percent = walletToken.changePercent ?: 0.0
        // The value is multiplied by 100 before formatting, so 0.0125 is formatted as 1.25 with 3
        // passed to humanWalletNum.
        binding.changePercent.text = Utils.humanWalletNum(percent *100, 3) + "%"
        // NaN fails both comparisons and lands in the zero branch. Zero gets no arrow but the same
        // colour as a gain.
        when {
            percent > 0 -> {
                binding.changePercent.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_change_up, 0, 0, 0)
                binding.changePercent.setTextColor(Color.parseColor("#239E66"))
            }
            percent < 0 -> {
                binding.changePercent.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_change_down,
                    0,
                    0,
                    0
                )
                binding.changePercent.setTextColor(Color.parseColor("#D43535"))
            }
            else -> {
                binding.changePercent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.changePercent.setTextColor(Color.parseColor("#239E66"))
            }
        }
    }

}
