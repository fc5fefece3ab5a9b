/*
 * Shows a merchant order before payment and leads the user into paying it. The merchant and order
 * ids come from the arguments set by newInstance, and PayViewModel queries the order and checks
 * for a pay password. Two observers handle the results: one fills the order views and sets whether
 * submit is enabled, the other opens the password dialogs. A confirmed payment hands the order and
 * dialog info to the host XWorldPayBase, which switches to the status fragment.
 */
package pro.xworld.app.pay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.FragmentPayPreBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.OrderInfo
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpPayRepository
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.utils.Utils

class PayPreFragment : Fragment() {
    private lateinit var viewModel: PayViewModel
    private lateinit var binding: FragmentPayPreBinding
    private var orderId: String? = null
    private var mchId: String? = null
    /**
     * Set only by the submit click and cleared in showPayPasswordDialog, so the password check
     * started from initView does not open the pay dialog by itself.
     */
    private var submit = false
    /**
     * Reset on every query result and set again only by a successful one, so the dialog and host
     * never get a stale order.
     */
    private var order: OrderInfo? = null
    internal var activity: XWorldPayBase? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be an XWorldPayBase, or this cast throws ClassCastException.
        activity = context as XWorldPayBase
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        initObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPayPreBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Logged-out users get no re-query here; initView has already sent them to login.
        if (ConfigHelp.getInstance(requireContext()).userId <= 0) return
        viewModel.queryOrder(mchId ?: "", orderId ?: "")
    }

    private fun initViewModel() {
        // Requests go through HttpPayRepository, which wraps DataRespository over
        // OkHttpRespository.
        val repository = HttpPayRepository(requireContext(), DataRespository(OkHttpRespository(requireContext())))
        viewModel = ViewModelProvider(
            this, PayViewModel.provideFactory(requireActivity().application, repository)
        )[PayViewModel::class.java]
    }

    private fun initObserver() {
        viewModel.checkPasswordState.observe(this) { exist ->
            if (exist) {
                showPayPasswordDialog()
            } else {
                PasswordDialog(activity).show {
                    PayPasswordDialog.create(activity, 0) { _,_ ->
                        showPayPasswordDialog()
                    }?.show()
                }
            }
        }

        viewModel.queryOrderState.observe(this) { resp ->
            order = null
            // A null response leaves the submit button disabled, showing the default label.
            if (resp == null) {
                binding.tvSubmit.text = activity?.resources?.getString(R.string.pay_now)
                binding.tvSubmit.isEnabled = false
                return@observe
            }
            // Only code 200 with non-null data counts as success and enables submit.
            if (resp.data != null && resp.code == 200) {
                order = resp.data
                binding.tvSubmit.isEnabled = true
                binding.tvSubmit.text = activity?.resources?.getString(R.string.pay_now)
                binding.tvXusd.text = Utils.humanWalletNum(resp.data!!.balance, 2)
                binding.tvXusd1.text = Utils.humanWalletNum(resp.data!!.ksdtAmount, 2)

                val value = Utils.humanWalletNum(resp.data!!.amount, 2)
                binding.tvValue.text = String.format("≈ %s %s", resp.data!!.unit, value)
                binding.tvShopName.text = resp.data!!.mchName
                binding.tvShopName.visibility = View.VISIBLE
            } else {
                // On failure the server message replaces the button label, falling back to the
                // default label when it is null.
                binding.tvSubmit.text = resp.message ?: activity?.resources?.getString(R.string.pay_now)
                binding.tvSubmit.isEnabled = false
            }
        }
    }

    private fun initView() {
        orderId = this.arguments?.getString("order_id", "")
        mchId = this.arguments?.getString("mch_id", "")
        judgePayPwd()
        binding.tvSubmit.setOnClickListener {
            submit = true
            // false skips the order re-query, so a tap only re-checks the password and reuses the
            // stored order.
            judgePayPwd(false)
        }

        binding.ivBack.setOnClickListener { activity!!.toMainActivity() }

        var id = orderId
        if (id != null) {
            // Long order ids show only their first and last 8 characters
            if (id.length > 16) {
                // For example, the 20-character id ABCDEFGH1234WXYZ5678 becomes
                // ABCDEFGH...WXYZ5678, while an id of exactly 16 characters is left whole.
                id = "${id.subSequence(0..7)}...${id.subSequence(id.length-8 until id.length)}"
            }
            binding.tvOrderValue.text = id
        }
    }

    private fun judgePayPwd(judgeOrder: Boolean = true) {
        // Logged-out users are sent to LoginActivity and no request is made.
        if (shouldLogin()) return

        viewModel.checkPassword()
        if (judgeOrder) {
            viewModel.queryOrder(mchId ?: "", orderId ?: "")
        }
    }

    private fun shouldLogin(): Boolean {
        if (ConfigHelp.getInstance(requireContext()).userId <= 0) {
            startActivity(LoginActivity.createIntent(requireContext()))
            return true
        }
        return false
    }

    internal fun showPayPasswordDialog() {
        // Any call not started by a submit tap returns here, and the flag is cleared so one tap
        // opens at most one dialog.
        if (!submit) return
        submit = false
        val dialog = PayPasswordDialog.create(activity, 1) { info, _ ->
            activity!!.setOrder(order)
            activity!!.setInfo(info)
            activity!!.toPayStatusFragment()
        }
        // The order is passed in so the dialog can show the balance; it may be null if no query
        // has succeeded.
        dialog?.handleBalanceView(order)
        dialog?.show()
    }

    companion object {
        /**
         * Both ids go into the arguments bundle, so they survive recreation and are read back in
         * initView.
         */
        fun newInstance(mchId: String, orderId: String): PayPreFragment {
            return PayPreFragment().apply {
                arguments = bundleOf(
                    "mch_id" to mchId,
                    "order_id" to orderId
                )
            }
        }
    }
}
