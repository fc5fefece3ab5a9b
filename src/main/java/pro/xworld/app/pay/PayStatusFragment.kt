/*
 * Shows the payment result screen: the hosting pay activity supplies the paid currencies and the
 * order, and this fragment shows them with some navigation buttons. onAttach keeps the host as
 * XWorldPayBase, and onCreate copies its info and order. onViewCreated then fills the list, the
 * amount labels and the shop name, and copies again if a value was still null. The app name given
 * to newInstance decides whether the button back to the other app is shown.
 */
package pro.xworld.app.pay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.FragmentPayStatusBinding
import pro.xworld.app.net.bean.OrderInfo
import pro.xworld.app.net.bean.PaySuccessInfo
import pro.xworld.app.ui.main.MainActivity
import pro.xworld.app.utils.Utils

class PayStatusFragment : Fragment() {
    private lateinit var binding: FragmentPayStatusBinding
    private var info: Array<PaySuccessInfo>? = null
    private var order: OrderInfo? = null

    private var payAdapter: PaySuccessAdapter? = null

    private var payActivity: XWorldPayBase? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be an XWorldPayBase, because any other host makes this cast
        // throw.
        payActivity = context as XWorldPayBase
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach has already run at this point, so payActivity is set.
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPayStatusBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initObserver() {
        // These are snapshots, so later changes to the activity's fields are seen only when
        // initObserver runs again.
        info = payActivity!!.info
        order = payActivity!!.order
    }

    private fun initView() {

        binding.ivBack.setOnClickListener {
            payActivity!!.toMainActivity()
        }
        binding.tvApp.setOnClickListener {
            WorldApplication.instance.appLifecycle
                .finishOtherActivities(MainActivity::class.java)
        }
        binding.tvXworld.setOnClickListener {
            payActivity!!.toMainActivity()
        }

        // A missing argument and a null value both give an empty name, which hides tvApp.
        val appName = arguments?.getString(APP_NAME_KEY, "") ?: ""
        if (appName.isNotEmpty()) {
            // The app name is put into the open_other_app string resource.
            val showText = String.format(requireActivity().resources.getString(R.string.open_other_app), appName)
            binding.tvApp.text = showText
            binding.tvApp.visibility = View.VISIBLE
        } else {
            binding.tvApp.visibility = View.GONE
        }
        payAdapter = PaySuccessAdapter(Glide.with(this))
        binding.rvPay.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = payAdapter
        }
        // The activity may have set its values after onCreate, so they are read again before the
        // views are filled.
        if (info == null) {
            initObserver()
        }
        // An empty array is treated like null, so the list and clPayment keep their layout
        // defaults.
        if (info != null && info!!.isNotEmpty()) {
            payAdapter?.submitList(info!!.toList())
            binding.clPayment.visibility = View.VISIBLE
        }

        if (order == null) {
            initObserver()
        }
        if (order != null) {
            // The same formatted amount goes into both labels.
            val showOrder = Utils.humanWalletNum(order!!.ksdtAmount, 2)
            binding.tvXusd1.text = showOrder
            binding.tvPayValue.text = showOrder
        }

        // A null order or a null or empty shop name leaves tvShopName as the layout has it.
        if (!order?.mchName.isNullOrEmpty()) {
            binding.tvShopName.text = order?.mchName
            binding.tvShopName.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val APP_NAME_KEY = "app_name"

        /**
         * The name is kept in arguments so it is still there when the system recreates the
         * fragment.
         */
        fun newInstance(appName: String) =
            PayStatusFragment().apply {
                arguments = bundleOf(APP_NAME_KEY to appName)
            }
    }
}
