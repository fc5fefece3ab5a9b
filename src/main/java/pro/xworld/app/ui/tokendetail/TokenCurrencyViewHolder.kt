/*
 * Binds one wallet token to a row of the token currency list. The bound token is kept in the row's
 * view tag, and a row click forwards that view to `itemClickListener`. When a token has
 * multi-chain entries, the first one supplies the logo, symbol and network. The balances always
 * come from the outer token.
 */
package pro.xworld.app.ui.tokendetail

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import pro.xworld.app.R
import pro.xworld.app.databinding.ListitemTokenCurrencyBinding
import pro.xworld.app.net.bean.WalletToken
import pro.xworld.app.utils.Utils

class TokenCurrencyViewHolder(private val binding: ListitemTokenCurrencyBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Assigned by the owner after construction. Clicks that arrive while it is null are dropped.
     */
    var itemClickListener: View.OnClickListener? = null

    init {
        binding.root.setOnClickListener {
            itemClickListener?.onClick(it)
        }
    }

    @SuppressLint("CheckResult")
    fun show(walletToken: WalletToken) {
        // The click listener reads the token back from the clicked view's tag.
        itemView.tag = walletToken

        val walletTokenMulti = walletToken.multiChainList?.firstOrNull()
        // For example, a token with entries on three chains shows the first chain's symbol and
        // network. The multi-chain badge below then marks it.
        val wallet = walletTokenMulti ?: walletToken

        val tokenInfo = wallet.tokenInfo
        // The earlier Glide request on this view is cleared first. A load started while this
        // holder showed another token could otherwise finish later and replace the bundled icon.
        if (tokenInfo?.logo.isNullOrBlank()) {
            // Only these four symbols have a bundled icon; other symbols without a logo URL leave
            // the image view empty.
            Glide.with(itemView.context).clear(binding.logo)
            val logoId = when (walletToken.symbol) {
                "USDT" -> R.mipmap.ic_wallet_symbol_usdt
                "BUILD" -> R.mipmap.ic_wallet_symbol_build
                "WORLD" -> R.mipmap.ic_wallet_symbol_world
                "ENERGY" -> R.mipmap.ic_wallet_symbol_engery
                else -> null
            }
            if (logoId != null) {
                binding.logo.setImageResource(logoId)
            } else {
                binding.logo.setImageDrawable(null)
            }
        } else {
            Glide.with(itemView.context).asBitmap().load(Uri.parse(tokenInfo?.logo))
                .into(binding.logo)
        }


        binding.symbol.text = wallet.symbol ?: wallet.tokenInfo?.tokenSymbol ?: ""


        // The balances come from `walletToken`, not `wallet`. A null balance shows as 0.0, and the
        // 4 is passed to `humanWalletNum` for both amounts.
        binding.balance.text = Utils.humanWalletNum(walletToken.balance ?: 0.0, 4)
        binding.balanceUsdt.text = "$${Utils.humanWalletNum(walletToken.balanceInUsdt ?: 0.0, 4)}"

        binding.chain.text = wallet.tokenInfo?.network ?: ""
        binding.multiChain.visibility = if (walletToken.multiChain == true) View.VISIBLE else View.GONE
    }
}
