/*
 * Shows a paged list of wallet transfer records, with a loading spinner and an empty-state
 * message, all built in code rather than from a layout. onCreate wires the repository into the
 * view model, registers three LiveData observers with the fragment as owner and creates the
 * spinner. onCreateView stacks the list, spinner and empty text in one FrameLayout. onViewCreated
 * attaches the load-more proxy and starts the first refresh. The history observer copies each
 * emitted list into the list the adapter holds, and the loading observer reads that same list to
 * choose between the list and the empty text.
 */
package pro.xworld.app.ui.wallet

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pro.xworld.app.R
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpWalletRespository
import pro.xworld.app.views.LoadListViewProxy

class WalletRecordFragment : Fragment() {
    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled in place,
     * never reassigned.
     */
    private val mTransferHistories = mutableListOf<TransferHistory>()
    /**
     * Created with the fragment and not with the view, so it survives view recreation and is
     * reattached in onViewCreated.
     */
    private val mAdapter = WalletRecordAdapter(mTransferHistories)

    private lateinit var viewModel: WalletRecordViewModel
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var loadingProgressBar: ProgressBar

    /**
     * Null until onViewCreated, so the load-finish observer reaches it through safe calls.
     */
    private var mLoadListViewProxy: LoadListViewProxy? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val repository = HttpWalletRespository(
            requireContext(),
            DataRespository(OkHttpRespository(requireContext()))
        )

        val factory = WalletRecordViewModel.provideFactory(repository)
        viewModel = ViewModelProvider(this, factory).get(WalletRecordViewModel::class.java)
        // The observers belong to the fragment, not the view, so they are registered once per
        // instance but write to the view fields that each onCreateView replaces.
        subscribeUi()

        // The spinner is made once here and reused by every view this fragment creates.
        loadingProgressBar = ProgressBar(requireContext()).apply {
            visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = FrameLayout(requireContext())
        mRecyclerView = RecyclerView(requireContext())
        // -1 is MATCH_PARENT and -2 below is WRAP_CONTENT.
        root.addView(mRecyclerView, FrameLayout.LayoutParams(-1, -1))

        // A view recreated from the back stack reuses this bar, so take it off the old root first.
        (loadingProgressBar.parent as? ViewGroup)?.removeView(loadingProgressBar)

        root.addView(loadingProgressBar, FrameLayout.LayoutParams(-2, -2).apply {
            // Converts 100 dp to pixels, truncated; at a density of 2.0 this gives 200 px.
            topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                100f,
                resources.displayMetrics
            ).toInt()
            gravity = Gravity.CENTER_HORIZONTAL
        })

        emptyView = TextView(requireContext()).apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, R.mipmap.ic_wallet_record_empty, 0, 0
            )
            setTextSize(12f)
            setTextColor(Color.parseColor("#121722"))
            setText(R.string.wallet_record_empty)
            gravity = Gravity.CENTER_HORIZONTAL
        }

        root.addView(emptyView, FrameLayout.LayoutParams(-2, -2).apply {
            topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                resources.displayMetrics
            ).toInt()
            gravity = Gravity.CENTER_HORIZONTAL
        })

        // Stays hidden until the history or loading observer decides the list is empty.
        emptyView.visibility = View.GONE
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter

        mLoadListViewProxy = LoadListViewProxy(mRecyclerView, layoutManager)
        mLoadListViewProxy!!.loadMoreLeftCount = 2
        mLoadListViewProxy!!.setOnLoadListener {
            viewModel.loadMore()
        }
        // The proxy's footer goes into the adapter so that the load-more state shows below the
        // last row.
        mAdapter.setFooterView(mLoadListViewProxy!!.footerView)

        // Runs each time a view is created, so returning from the back stack reloads the first
        // page.
        viewModel.refresh()
    }

    private fun subscribeUi() {
        viewModel.getTransferHistories().observe(this) { transferHistories ->
            mTransferHistories.clear()
            mTransferHistories.addAll(transferHistories)
            mAdapter.notifyDataSetChanged()

            // An empty result shows the message. INVISIBLE keeps the list's layout space, unlike
            // GONE.
            if (transferHistories.isEmpty()) {
                emptyView.visibility = View.VISIBLE
                mRecyclerView.visibility = View.INVISIBLE
            } else {
                emptyView.visibility = View.INVISIBLE
                mRecyclerView.visibility = View.VISIBLE
            }
        }

        // True hides the list behind the spinner. False recomputes the empty state from
        // mTransferHistories as the history observer last filled it.
        viewModel.getLoading().observe(this) {
            if (it) {
                mRecyclerView.visibility = View.INVISIBLE
                loadingProgressBar.visibility = View.VISIBLE
            } else {
                loadingProgressBar.visibility = View.GONE
                if (mTransferHistories.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.INVISIBLE
                } else {
                    emptyView.visibility = View.INVISIBLE
                    mRecyclerView.visibility = View.VISIBLE
                }
            }
        }

        viewModel.getLoadFinish().observe(this) {
            // True tells the proxy that paging has finished. False resets it so that more pages
            // can load.
            if (it) mLoadListViewProxy?.onLoadFinish() else mLoadListViewProxy?.resetLoad()
        }
    }

    /**
     * Lets a host reload the list. The view model must already exist, so this can only run after
     * onCreate.
     */
    fun refresh() {
        viewModel.refresh()
    }
}
