/*
 * Lists wallet tokens page by page, filters them by the search box and turns a pick into a
 * transfer web page. load appends each successful page to tokens, and showTokens copies the
 * matches into shownTokens, the list the adapter holds. onTokenClick either opens the network
 * dialog or goes straight to openTransfer, which builds the h5 URL from type and the chosen token.
 */
package pro.xworld.app.ui.tokendetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import pro.xworld.app.R
import pro.xworld.app.databinding.ActivityTokenCurrencyBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.WalletToken
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpWalletRespository
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.URLUtils
import pro.xworld.app.views.LoadListViewProxy

/**
 * Picks the token, and for a multi-chain token its network, to transfer in (type 1) or out
 * (type 2), then opens the transfer page for that choice.
 */
class TokenCurrencyActivity : BaseActivity() {

    companion object {
        private const val EXTRA_TYPE = "type"

        fun createIntent(ctx: Context, type: Int): Intent {
            return Intent(ctx, TokenCurrencyActivity::class.java).putExtra(EXTRA_TYPE, type)
        }
    }

    private lateinit var binding: ActivityTokenCurrencyBinding
    private lateinit var loadListViewProxy: LoadListViewProxy
    private val respository by lazy {
        HttpWalletRespository(this, DataRespository(OkHttpRespository(this)))
    }

    /**
     * Any type extra other than 2 means transfer in. page is the last page that loaded
     * successfully.
     */
    private var type = 1
    private var page = 1
    private val tokens = mutableListOf<WalletToken>()
    private val shownTokens = mutableListOf<WalletToken>()
    /**
     * The adapter keeps this list, so it is refilled in place rather than replaced.
     */
    private val adapter = TokenCurrencyAdapter(shownTokens)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTokenCurrencyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        type = intent.getIntExtra(EXTRA_TYPE, 1)
        binding.tvTitle.setText(if (type == 2) R.string.wallet_transfer_out else R.string.wallet_transfer_in)
        binding.toolbar.setNavigationOnClickListener { finish() }

        adapter.itemClickListener = View.OnClickListener { onTokenClick(it.tag as WalletToken) }
        val layoutManager = LinearLayoutManager(this)
        binding.rvCurrency.layoutManager = layoutManager
        binding.rvCurrency.adapter = adapter
        loadListViewProxy = LoadListViewProxy(binding.rvCurrency, layoutManager)
        loadListViewProxy.setLoadMoreLeftCount(2)
        // Load-more asks for the page after the last successful one, so a page that failed is
        // requested again.
        loadListViewProxy.setOnLoadListener { load(page + 1) }
        adapter.setFooterView(loadListViewProxy.footerView)

        binding.setInput.doAfterTextChanged { showTokens() }

        // The spinner shows only for the first load; each load hides it when it returns.
        binding.progress.visibility = View.VISIBLE
        load(1)
    }

    private fun load(target: Int) {
        lifecycleScope.launch {
            val result = respository.tokens(target)
            binding.progress.visibility = View.GONE
            // A failed request and a success without a token list are both handled as a failure
            // here.
            val list = (result as? RequestResult.Success)?.data?.data?.tokenList
            if (list == null) {
                loadListViewProxy.resetLoad()
            } else {
                // page moves forward only on success. An empty page ends paging; any other
                // successful page reopens load-more.
                page = target
                tokens.addAll(list)
                if (list.isEmpty()) loadListViewProxy.onLoadFinish() else loadListViewProxy.resetLoad()
            }
            showTokens()
        }
    }

    /**
     * Shows the loaded tokens whose symbol contains the search text, ignoring case.
     */
    private fun showTokens() {
        // An empty key matches every token, since every string contains the empty string. A token
        // with a null symbol matches only an empty key.
        val key = binding.setInput.text?.toString()?.trim() ?: ""
        shownTokens.clear()
        shownTokens.addAll(tokens.filter { (it.symbol ?: "").contains(key, true) })
        adapter.notifyDataSetChanged()
        binding.searchEmpty.visibility = if (shownTokens.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onTokenClick(token: WalletToken) {
        val chains = token.multiChainList
        // Only a multi-chain token with at least one chain gets the dialog; the chosen network's
        // token is read from the clicked view's tag.
        if (token.multiChain == true && !chains.isNullOrEmpty()) {
            TokenNetworkDialog(this) { openTransfer(it.tag as WalletToken) }.show(chains)
        } else {
            openTransfer(token)
        }
    }

    private fun openTransfer(token: WalletToken) {
        // For example, type 2 gives h5Url + /wallet/transferOut with the token's symbol and
        // network as parameters. A missing symbol falls back to tokenInfo.tokenSymbol and then to
        // an empty string, and a missing tokenInfo gives an empty network.
        val path = if (type == 2) "/wallet/transferOut" else "/wallet/transferIn"
        val url = URLUtils.urlWithParams(
            InfoHelper.getInstance().h5Url + path, mapOf(
                "symbol" to (token.symbol ?: token.tokenInfo?.tokenSymbol ?: ""),
                "network" to (token.tokenInfo?.network ?: "")
            )
        )
        ClickHandler.showWebView(this, url)
    }
}
