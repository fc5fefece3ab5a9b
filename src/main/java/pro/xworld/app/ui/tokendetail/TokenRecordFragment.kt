/*
 * Shows a paged transfer-history list for one token symbol, read from the fragment arguments.
 * `TokenViewModel` does the querying. The fragment observes its history LiveData to fill
 * `CurrencyAdapter` and its `loadFinish` LiveData to drive `LoadListViewProxy`. The first page is
 * requested in `onViewCreated`. Later pages are requested when the proxy's load listener fires.
 */
package pro.xworld.app.ui.tokendetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import pro.xworld.app.databinding.FragmentTokenRecordBinding
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.views.LoadListViewProxy
/**
 * Argument key written by `newInstance` and read in `onViewCreated`.
 */
const val ACTION_SYMBOL = "action_symbol"


class TokenRecordFragment : Fragment() {

    companion object {
        /**
         * Use this to create the fragment so the symbol argument is present. Without it, `symbol`
         * falls back to an empty string.
         */
        fun newInstance(symbol: String): TokenRecordFragment {
            val fragment = TokenRecordFragment()
            fragment.arguments = bundleOf(ACTION_SYMBOL to symbol)
            return fragment
        }
    }

    private lateinit var viewModel: TokenViewModel
    private lateinit var binding: FragmentTokenRecordBinding

    private var symbol: String = ""
    private var recordAdapter: CurrencyAdapter? = null

    private var loadListViewProxy: LoadListViewProxy? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TokenViewModel::class.java)
        // The fragment, not its view, is the observer owner, so each observer is registered once
        // per fragment instance. Values are delivered only once the fragment is started, which is
        // after the binding and adapter exist.
        observeData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTokenRecordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        symbol = arguments?.getString(ACTION_SYMBOL) ?: ""
        // The query is issued before the adapter is built. Its result cannot be delivered until
        // the fragment starts.
        viewModel.queryHistory(symbol)
        initAppAdapter()
    }

    private fun observeData() {
        viewModel.queryHistoryState.observe(this, this::refreshAppList)
        // true makes the proxy report that loading has finished; false makes it reset its load
        // state.
        viewModel.loadFinish.observe(this) { finish ->
            if (finish)
                loadListViewProxy?.onLoadFinish()
            else
                loadListViewProxy?.resetLoad()
        }
    }

    private fun initAppAdapter() {
        recordAdapter = CurrencyAdapter(Glide.with(this))
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvRecord.layoutManager = layoutManager
        binding.rvRecord.adapter = recordAdapter

        loadListViewProxy = LoadListViewProxy(binding.rvRecord, layoutManager).apply {
            setLoadMoreLeftCount(2)
            setOnLoadListener {
                onLoadMore()
            }
            // The proxy supplies the footer view, and the adapter shows it under the records.
            recordAdapter?.setFooterView(footerView)
        }
    }

    private fun refreshAppList(appList: List<TransferHistory>?) {
        // A null or empty list hides the recycler and shows the empty view. It does not submit
        // anything, so the adapter keeps its previous items.
        if (appList.isNullOrEmpty()) {
            binding.searchEmpty.visibility = View.VISIBLE
            binding.rvRecord.visibility = View.GONE
        } else {
            binding.searchEmpty.visibility = View.GONE
            binding.rvRecord.visibility = View.VISIBLE
            recordAdapter?.submitList(appList)
        }
    }

    /**
     * Uses the same symbol as the first query.
     */
    private fun onLoadMore() {
        viewModel.queryHistoryMore(symbol)
    }
}
