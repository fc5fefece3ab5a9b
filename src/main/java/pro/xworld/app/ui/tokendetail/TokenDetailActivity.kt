/*
 * Shows one token's header from the intent extras, fills in its balance, change and hosting state
 * from TokenViewModel's total-assets query, and hosts a single tab of transfer records. symbol is
 * read from the intent before initPager and before the query, since both the record fragment and
 * showAsset match on it. The transfer buttons open TokenCurrencyActivity, where the user picks the
 * token again.
 */
package pro.xworld.app.ui.tokendetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import pro.xworld.app.R
import pro.xworld.app.databinding.ActivityTokenDetailBinding
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.Utils
import pro.xworld.app.views.FragVpAdapter
import pro.xworld.app.views.SimpleCreator

/**
 * One token: its balance, change and hosting state, its transfer records, and the trade and
 * transfer entries.
 */
class TokenDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LOGO = "logo"
        private const val EXTRA_SYMBOL = "symbol"
        private const val EXTRA_NETWORK = "network"

        /**
         * network defaults to an empty string, which leaves the subtitle blank.
         */
        fun createIntent(ctx: Context, logo: String, symbol: String, network: String = ""): Intent {
            return Intent(ctx, TokenDetailActivity::class.java)
                .putExtra(EXTRA_LOGO, logo)
                .putExtra(EXTRA_SYMBOL, symbol)
                .putExtra(EXTRA_NETWORK, network)
        }
    }

    private lateinit var binding: ActivityTokenDetailBinding
    private lateinit var viewModel: TokenViewModel
    private var symbol = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTokenDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val logo = intent.getStringExtra(EXTRA_LOGO) ?: ""
        symbol = intent.getStringExtra(EXTRA_SYMBOL) ?: ""

        binding.toolbar.setNavigationOnClickListener { finish() }
        // Without a logo URL, only USDT, BUILD, WORLD and ENERGY get a built-in icon; any other
        // symbol keeps the layout's image.
        if (logo.isBlank()) {
            when (symbol) {
                "USDT" -> R.mipmap.ic_wallet_symbol_usdt
                "BUILD" -> R.mipmap.ic_wallet_symbol_build
                "WORLD" -> R.mipmap.ic_wallet_symbol_world
                "ENERGY" -> R.mipmap.ic_wallet_symbol_engery
                else -> null
            }?.let { binding.ivToken.setImageResource(it) }
        } else {
            // A remote logo is centre-cropped, then cut into a circle.
            Glide.with(this).asBitmap().load(Uri.parse(logo))
                .transform(CenterCrop(), CircleCrop()).into(binding.ivToken)
        }
        binding.tvToken.text = symbol
        binding.tvTokenCu.text = intent.getStringExtra(EXTRA_NETWORK) ?: ""

        // Buy and sell both open the withdraw page.
        binding.tvBuy.setOnClickListener { showWeb("/user/withdraw") }
        binding.tvSell.setOnClickListener { showWeb("/user/withdraw") }
        binding.tvTrade.setOnClickListener { showWeb("/market?backShow=1") }
        // Type 1 is transfer in and type 2 is transfer out; neither passes this token's symbol.
        binding.tvTransferIn.setOnClickListener {
            startActivity(TokenCurrencyActivity.createIntent(this, 1))
        }
        binding.tvTransferOut.setOnClickListener {
            startActivity(TokenCurrencyActivity.createIntent(this, 2))
        }

        initPager()

        viewModel = ViewModelProvider(this).get(TokenViewModel::class.java)
        viewModel.queryAssetsState.observe(this) { showAsset(it) }
        // The query is made by symbol, and showAsset still picks the matching entry out of the
        // returned token list.
        viewModel.queryTotalAssets(symbol)
    }

    private fun showWeb(path: String) {
        ClickHandler.showWebView(this, InfoHelper.getInstance().h5Url + path)
    }

    private fun initPager() {
        // A single page holding the record fragment for this symbol, titled wallet_record.
        binding.vpPager.adapter = FragVpAdapter.newBuilder()
            .manager(supportFragmentManager)
            .creator(SimpleCreator().apply {
                count(1)
                createFragment { TokenRecordFragment.newInstance(symbol) }
            })
            .pageTitle { _: Fragment, _: Int -> getString(R.string.wallet_record) }
            .build()
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom view can only be
        // set after it.
        binding.tlTab.setupWithViewPager(binding.vpPager)
        // The tab view shows its title in the TextView with id text1.
        binding.tlTab.getTabAt(0)?.setCustomView(R.layout.layout_token_detail_tab)
    }

    /**
     * The detail lists this token in token_list; a failed query leaves the header as it is.
     */
    private fun showAsset(asset: TotalAsset?) {
        // The match is exact and case-sensitive; when no entry matches, the header also stays
        // unchanged.
        val token = asset?.tokenList?.firstOrNull { it.symbol == symbol } ?: return
        // Missing balances show as 0.
        binding.tvTokenValue.text = Utils.humanWalletNum(token.balance ?: 0.0, 4)
        binding.tvTokenUsdt.text = "≈$" + Utils.humanWalletNum(token.balanceInUsdt ?: 0.0, 4)

        val percent = token.changePercent ?: 0.0
        // changePercent is a fraction: -0.0123 becomes -1.23 before formatting and is shown in red
        // with the down arrow.
        binding.tvTokenRate.text = Utils.humanWalletNum(percent * 100, 3) + "%"
        // A zero change hides the arrow but is coloured green, since only a negative change is
        // red.
        binding.ivTokenRate.visibility = if (percent == 0.0) View.GONE else View.VISIBLE
        binding.ivTokenRate.setImageResource(if (percent < 0) R.mipmap.ic_change_down else R.mipmap.ic_change_up)
        binding.tvTokenRate.setTextColor(Color.parseColor(if (percent < 0) "#D43535" else "#239E66"))

        // Hosting depends on the hosting funds of the whole asset, not of this token; a null value
        // counts as none.
        val hosting = (asset.hostingFunds ?: 0.0) > 0
        binding.clHost.visibility = if (hosting) View.VISIBLE else View.GONE
        binding.clHostUn.visibility = if (hosting) View.GONE else View.VISIBLE
    }
}
