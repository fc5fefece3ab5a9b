/*
 * Shows the wallet's tokens as a scrolling list, with a spinner above it while loading. onCreate
 * builds the view model on an HTTP-backed repository and observes its token-list and loading
 * LiveData. onCreateView then builds the layout in code, and onViewCreated attaches the adapter
 * and asks for a refresh. Each new token list replaces the contents of mWalletTokens in place,
 * which is the same list the adapter reads. refreshTotalAsset passes a total asset straight
 * through to the view model.
 */
package pro.xworld.app.ui.wallet

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.bean.WalletToken
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpWalletRespository

class WalletTokenFragment :  Fragment() {
    private var viewModel: WalletTokenViewModel? = null

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar

    /**
     * Mutated in place, never reassigned, because the adapter holds this exact instance.
     */
    private val mWalletTokens: MutableList<WalletToken> = mutableListOf()
    private val mAdapter: WalletTokenAdapter = WalletTokenAdapter(mWalletTokens)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the repository and the factory are rebuilt on every onCreate, but ViewModelProvider
        // returns any existing view model for this fragment.
        val respository = HttpWalletRespository(requireContext(), DataRespository(OkHttpRespository(requireContext())))
        val factory = WalletTokenViewModel.provideFactory(respository)
        viewModel = ViewModelProvider(this, factory).get(WalletTokenViewModel::class.java)
        // The observers use the fragment as owner, so LiveData only delivers values once the
        // fragment is started. By then onCreateView has set mRecyclerView.
        subscribeUi()

        // Created once here rather than in onCreateView, so the same bar is reused whenever the
        // view is rebuilt.
        loadingProgressBar = ProgressBar(requireContext())
        loadingProgressBar.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Layout is built in code: a full-size list with a loading indicator above it
        val view = FrameLayout(requireContext())
        mRecyclerView = RecyclerView(requireContext())
        view.addView(mRecyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Converts 100dp to pixels for the current screen; at density 2.0 this gives a 200px top
        // margin.
        layoutParams.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            resources.displayMetrics
        ).toInt()
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        (loadingProgressBar.parent as? ViewGroup)?.removeView(loadingProgressBar)
        view.addView(loadingProgressBar, layoutParams)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter =  mAdapter

        // Runs each time a view is created, so coming back from the back stack reloads the list.
        viewModel?.refresh()
    }

    private fun subscribeUi() {
        viewModel?.getTokenList()?.observe(this) { tokenList ->
            mWalletTokens.clear()
            mWalletTokens.addAll(tokenList)
            mAdapter.notifyDataSetChanged()
        }


        viewModel?.getLoading()?.observe(this) { loading ->
            if (loading) {
                // INVISIBLE keeps the list's layout space while hidden; the bar uses GONE so it
                // takes no space.
                mRecyclerView.visibility = View.INVISIBLE
                loadingProgressBar.visibility = View.VISIBLE
            } else {
                mRecyclerView.visibility = View.VISIBLE
                loadingProgressBar.visibility = View.GONE
            }
        }
    }

    fun refreshTotalAsset(totalAsset: TotalAsset) {
        viewModel?.refreshTotalAsset(totalAsset)
    }

}
