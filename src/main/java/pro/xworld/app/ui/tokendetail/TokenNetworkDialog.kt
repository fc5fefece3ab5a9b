/*
 * Shows a bottom-sheet style dialog that lists one row per token, each with a logo, symbol and
 * balances. Each call to `show` inflates a new layout and builds a new `Dialog` stored in the
 * `dialog` field. It shows the dialog and only then adds the rows. Tapping a row dismisses the
 * dialog and passes the row view, whose tag holds that row's `WalletToken`, to the constructor's
 * listener.
 */
package pro.xworld.app.ui.tokendetail

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import pro.xworld.app.R
import pro.xworld.app.net.bean.WalletToken
import pro.xworld.app.utils.Utils

class TokenNetworkDialog(val activity: Activity, val itemClickListener: View.OnClickListener?) {
    /**
     * Assigned in `show`. The cancel button's handler reads it only when clicked, which is after
     * the assignment below.
     */
    private lateinit var dialog: Dialog

    fun show(tokenList: List<WalletToken>) {
        val dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_token_networks, null)
        dialogLayout.findViewById<View>(R.id.cancel).setOnClickListener { dialog.cancel() }
        // Gives the inflated root explicit match-parent params. It was inflated with no parent, so
        // it has none of its own.
        dialogLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogLayout)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        // Transparent background, slide animation and bottom gravity make the dialog sit as a
        // full-width sheet at the bottom of the screen, as tall as its content.
        dialog.window!!.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            it.setWindowAnimations(R.style.SlideBottomAnim)
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            // On API 28 and later the window may extend into the short-edge display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        dialog.setOnShowListener {
        }

        dialog.show()

        // Rows are added to the `networks` container after `show`. The list order is the on-screen
        // order, and an empty list leaves the container with no rows.
        val networks = dialogLayout.findViewById<LinearLayout>(R.id.networks)
        tokenList.forEach {
            val itemLayout = LayoutInflater.from(activity).inflate(R.layout.listitem_token_network, networks, false)
            val logo = itemLayout.findViewById<ImageView>(R.id.logo)
            val symbol = itemLayout.findViewById<TextView>(R.id.symbol)
            val balance = itemLayout.findViewById<TextView>(R.id.balance)
            val balanceUsdt = itemLayout.findViewById<TextView>(R.id.balance_usdt)

            // Each row is freshly inflated, so no earlier Glide request needs clearing. A symbol
            // without a bundled icon keeps whatever image the row layout sets.
            if (it.tokenInfo?.logo.isNullOrBlank()) {
                val logoId = when (it.symbol) {
                    "USDT" -> R.mipmap.ic_wallet_symbol_usdt
                    "BUILD" -> R.mipmap.ic_wallet_symbol_build
                    "WORLD" -> R.mipmap.ic_wallet_symbol_world
                    "ENERGY" -> R.mipmap.ic_wallet_symbol_engery
                    else -> null
                }
                if (logoId != null) {
                    logo.setImageResource(logoId)
                }
            } else {
                // Remote logos are cropped to a circle here, unlike the currency list rows.
                Glide.with(itemLayout.context).asBitmap().load(Uri.parse(it.tokenInfo?.logo))
                        .transform(CenterCrop(), CircleCrop())
                        .into(logo)
            }
            symbol.text = it.symbol ?: it.tokenInfo?.tokenSymbol ?: ""

            balance.text = Utils.humanWalletNum(it.balance ?: 0.0, 4)
            balanceUsdt.text = "$${Utils.humanWalletNum(it.balanceInUsdt ?: 0.0, 4)}"

            networks.addView(itemLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Inside the click lambda, `it` is the clicked view, not the token. The listener gets
            // the token from this tag.
            itemLayout.tag = it
            itemLayout.setOnClickListener {
                // The dialog is dismissed before the callback runs.
                dialog.dismiss()
                itemClickListener?.onClick(it)
            }
        }
    }
}
