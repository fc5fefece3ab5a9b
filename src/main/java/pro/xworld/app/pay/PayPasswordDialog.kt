/*
 * Shows a bottom dialog that collects a digit password through a code input view fed by an
 * on-screen digit board, and, depending on type, either confirms a new password entered twice,
 * pays an order, or submits a pay password, then reports the outcome through complete. The
 * companion create() builds the dialog and triggers the overridden create(), which sets up a
 * ViewModelStore, the PayViewModel, the views and the observers in that order. The dialog is its
 * own LifecycleOwner: window attach, focus changes and detach drive the registry that the view
 * model observers are bound to. Each flow switches between an input state and a loading state
 * through the handle*View helpers, and each result either closes the dialog or restores input with
 * an error tip. The fields password, count and orderId carry state between entry, submission and
 * results.
 */
package pro.xworld.app.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import pro.xworld.app.R
import pro.xworld.app.databinding.DialogPayPasswordBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.OrderInfo
import pro.xworld.app.net.bean.PaySuccessInfo
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpPayRepository
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.Utils
import pro.xworld.app.views.LoadingDrawable

/**
 * Bottom dialog for entering a digit password.
 * type: 0 = set password, 1 = pay an order, 2 = enter pay password.
 */
@SuppressLint("InflateParams")
class PayPasswordDialog(
    val activity: Activity,
    val type: Int,
    val complete: (orderInfo: Array<PaySuccessInfo>?, password: String?) -> Unit,
    private val binding: DialogPayPasswordBinding
) : Dialog(activity), ViewModelStoreOwner, LifecycleOwner {

    companion object {

        /**
         * Returns null without building anything when the activity is null, finishing or
         * destroyed, so callers must handle a null dialog. Otherwise it inflates the binding and
         * configures and creates the dialog before returning it.
         */
        fun create(
            activity: Activity?,
            type: Int = 0,
            complete: (orderInfo: Array<PaySuccessInfo>?, password: String?) -> Unit
        ): PayPasswordDialog? {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return null
            }
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = DialogPayPasswordBinding.inflate(inflater)
            val view = binding.root
            // The root gets match-parent width and wrap-content height before setContentView uses
            // it.
            view.layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            )

            val dialog = PayPasswordDialog(activity, type, complete, binding)
            // The no-title feature has to be requested before setContentView adds content, or the
            // framework throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(view)
            // Touching outside and the back key both leave the dialog open, so it only closes
            // through the close icon, the balance link or a successful result.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setOnShowListener {}
            dialog.setOnDismissListener {}
            dialog.setOnCancelListener {}
            // Calling create() here, instead of waiting for show(), wires the view model,
            // listeners and observers before the caller gets the dialog, so handleBalanceView and
            // show() can follow in either order.
            dialog.create()
            return dialog
        }

    }

    /**
     * password holds the first entry while a password is being set and is handed to complete on
     * success. count is 0 while the first entry is expected and 1 for the confirming entry.
     * orderId stays "" until handleBalanceView fills it, and it is sent with an order payment.
     */
    private var password: String? = null
    private var orderId = ""
    private var count = 0

    private lateinit var viewModel: PayViewModel
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * modelStore is only assigned in create(), so getViewModelStore must not be reached before
     * create() has run.
     */
    private lateinit var modelStore: ViewModelStore
    override fun getViewModelStore(): ViewModelStore {
        return modelStore
    }

    /**
     * The order matters: modelStore must exist before initViewModel registers this dialog as
     * ViewModelStoreOwner, and viewModel must exist before the listeners in initView and the
     * observers in initObserver use it.
     */
    override fun create() {
        super.create()
        modelStore = ViewModelStore()
        initViewModel()
        initView()
        initObserver()
    }

    /**
     * The window is prepared before super.show(): transparent background, slide animation, bottom
     * gravity, full width, content drawn behind the system bars with the bars hidden until swiped
     * in, and from API 28 layout into short-edge display cutouts.
     */
    override fun show() {
        window?.let { win ->
            win.setBackgroundDrawable(ColorDrawable(0))
            win.setWindowAnimations(R.style.SlideBottomAnim)
            win.setGravity(Gravity.BOTTOM)
            win.setLayout(MATCH_PARENT, WRAP_CONTENT)
            WindowCompat.setDecorFitsSystemWindows(win, false)
            WindowInsetsControllerCompat(win, binding.root).run {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                win.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        super.show()
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Attaching only reaches CREATED. Observers bound to this owner stay inactive until window
     * focus moves the lifecycle on.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * Gaining focus steps through START to RESUMED, and losing focus steps back through PAUSE and
     * STOP. Lifecycle-aware observers are therefore active only while the dialog window has focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    /**
     * The store is cleared first, so the view model is released when the window goes. The
     * lifecycle then reaches DESTROYED, and the input view and digit board are wiped so no entered
     * digits remain.
     */
    override fun onDetachedFromWindow() {
        viewModelStore.clear()
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        binding.civPassword.clearData()
        binding.dbvBoard.clearInput()
    }

    private fun initViewModel() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The repository is layered over an OkHttp-based data source. The view model comes from
        // the factory and is scoped to this dialog's own store, not the activity's.
        val repository = HttpPayRepository(activity, DataRespository(OkHttpRespository(activity)))
        viewModel = ViewModelProvider(
            this,
            PayViewModel.provideFactory(activity.application, repository)
        )[PayViewModel::class.java]
    }

    private fun initView() {
        binding.ivPayLoading.setImageDrawable(LoadingDrawable())
        // Type 1 hides the tip line and the submit button, and type 2 hides only submit, because
        // both submit as soon as the code is complete. Type 0 keeps submit, which is enabled only
        // after two matching entries.
        when (type) {
            0 -> {
                handlePasswordView()
            }
            1 -> {
                binding.tvPayTitle.text = activity.resources.getString(R.string.xworld_pay)
                binding.tvPayTip1.visibility = View.GONE
                binding.actPaySubmit.visibility = View.GONE
                handlePaymentView()

            }
            2 -> {
                binding.tvPayTitle.text = activity.resources.getString(R.string.xworld_pay)
                binding.tvPayTip1.text = activity.resources.getString(R.string.input_digit_password)
                binding.actPaySubmit.visibility = View.GONE
                handlePayPasswordView()
            }
        }
        binding.ivPayClose.setOnClickListener {
            dismiss()
        }

        // Submit is disabled at once so one tap sends one request. setPassword reads password
        // before handlePasswordView(true) sets it to null, and the value is then kept for complete.
        binding.actPaySubmit.setOnClickListener {
            binding.actPaySubmit.isEnabled = false
            val submitted = password
            viewModel.setPassword(submitted ?: "")
            handlePasswordView(true)
            password = submitted
        }

        binding.civPassword.listener = object : OnCompleteListener{
            // Any change disables submit again, so after a confirmed match, editing the digits
            // needs another match. The error tip is hidden once a digit has been typed.
            override fun onInput(count: Int) {
                if (count > 0 && binding.tvPayTip2.visibility != View.GONE) {
                    binding.tvPayTip2.visibility = View.GONE
                }
                binding.actPaySubmit.isEnabled = false
            }

            override fun onComplete(content: String) {
                when (type) {
                    0 -> {
                        // The set-password flow handles the finished entry 500 ms later on the
                        // input view's handler. The payment flows submit immediately.
                        binding.civPassword.postDelayed({
                            handleSetPassword(content)
                        }, 500)
                    }
                    1 -> {
                        handleEnterPassword(content)
                    }
                    2 -> {
                        handleEnterPayPassword(content)
                    }
                }
            }

        }

        // showWebView returns early unless the dialog is showing, so it has to run before
        // dismiss() or the page would not open.
        binding.ivUsdtBalanceUn.setOnClickListener {
            showWebView()
            dismiss()
        }
    }

    private fun initObserver() {
        // Any failure, including a null result, resets through handlePasswordView and showErrorTip
        // with isSet left true. This clears password and count, so the user starts again from the
        // first entry.
        viewModel.setPasswordState.observe(this) { result ->
            if (result != null) {
                if (result.code == 200) {
                    Toast.makeText(activity, R.string.password_success, Toast.LENGTH_SHORT).show()
                    complete.invoke(null, password)
                    dismiss()
                } else {
                    handlePasswordView()
                    showErrorTip(result.message ?: activity.resources.getString(R.string.password_failed))
                }
            } else {
                handlePasswordView()
                showErrorTip(activity.resources.getString(R.string.password_failed))
            }
        }

        // Code -1 always shows the generic service error, even when a message is present. Other
        // failures prefer the server message. isSet is false, so only the input is cleared and the
        // payment view returns for another try.
        viewModel.submitOrderState.observe(this) { result ->

            if (result != null) {
                if (result.code == -1) {
                    showErrorTip(activity.resources.getString(R.string.error_service), false)
                    handlePaymentView()
                    return@observe
                }

                if (result.code == 200) {
                    // On code 200, complete receives the returned PaySuccessInfo array together
                    // with the current password field.
                    complete.invoke(result?.data, password)
                    dismiss()
                } else {
                    showErrorTip(result.message ?: activity.resources.getString(R.string.error_service), false)
                    handlePaymentView()
                }
            } else {
                showErrorTip(activity.resources.getString(R.string.error_service), false)
                handlePaymentView()
            }
        }

        // Same pattern for the pay-password flow. On success, complete receives no order info, and
        // result.data is passed as its password argument.
        viewModel.submitPasswordState.observe(this) { result ->
            if (result != null) {
                if (result.code == -1) {
                    showErrorTip(activity.resources.getString(R.string.error_service), false)
                    handlePayPasswordView()
                    return@observe
                }

                if (result.code == 200) {
                    complete.invoke(null, result?.data)
                    dismiss()
                } else {
                    showErrorTip(result.message ?: activity.resources.getString(R.string.error_service), false)
                    handlePayPasswordView()
                }
            } else {
                showErrorTip(activity.resources.getString(R.string.error_service), false)
                handlePayPasswordView()
            }
        }
    }

    /**
     * The loading branch detaches the board from the input view with addCodeInputView(null), so
     * key presses during the request go nowhere. It also wipes both inputs, and it resets password
     * and count. The input branch re-attaches the board and stops the spinner.
     */
    private fun handlePasswordView(isLoading: Boolean = false) {
        if (!isLoading) {
            binding.tvPayTip1.text = activity.resources.getString(R.string.input_digit_password)
            binding.tvPayTip1.visibility = View.VISIBLE
            binding.clPayLoading.visibility = View.GONE
            binding.civPassword.visibility = View.VISIBLE
            binding.actPaySubmit.isEnabled = false
            binding.dbvBoard.addCodeInputView(binding.civPassword)
            stopLoading()
        } else {
            binding.tvPayTip1.text = ""
            binding.tvPayTip1.visibility = View.GONE
            binding.civPassword.visibility = View.GONE
            password = null
            count = 0
            binding.civPassword.clearInput()
            binding.dbvBoard.addCodeInputView(null)
            binding.dbvBoard.clearInput()

            binding.actPaySubmit.isEnabled = false
            binding.tvPayLoading.visibility = View.GONE
            binding.clPayLoading.visibility = View.VISIBLE
            startLoading()
        }
    }

    /**
     * Toggles the amount panel clPayValue between input and loading. Unlike handlePasswordView, it
     * leaves password and count untouched.
     */
    private fun handlePaymentView(isLoading: Boolean = false) {
        if (!isLoading) {
            binding.clPayValue.visibility = View.VISIBLE
            binding.clPayLoading.visibility = View.GONE
            binding.civPassword.visibility = View.VISIBLE
            binding.dbvBoard.addCodeInputView(binding.civPassword)
            stopLoading()
        } else {
            binding.clPayValue.visibility = View.GONE
            binding.clPayLoading.visibility = View.VISIBLE
            binding.civPassword.visibility = View.GONE
            binding.civPassword.clearInput()
            binding.dbvBoard.addCodeInputView(null)
            binding.dbvBoard.clearInput()
            startLoading()
        }
    }

    /**
     * Shows the same input and loading swap for type 2. It keeps the tip text as set in initView.
     */
    private fun handlePayPasswordView(isLoading: Boolean = false) {
        if (!isLoading) {
            binding.tvPayTip1.visibility = View.VISIBLE
            binding.civPassword.visibility = View.VISIBLE
            binding.clPayLoading.visibility = View.GONE
            binding.dbvBoard.addCodeInputView(binding.civPassword)
            stopLoading()
        } else {
            binding.tvPayTip1.visibility = View.GONE
            binding.civPassword.visibility = View.GONE
            binding.civPassword.clearInput()
            binding.dbvBoard.addCodeInputView(null)
            binding.dbvBoard.clearInput()
            binding.clPayLoading.visibility = View.VISIBLE
            startLoading()
        }
    }

    /**
     * Example: entering 1234 stores it and sets count to 1. Entering 1234 again enables submit.
     * Entering 1243 instead calls showErrorTip, which resets count to 0 and clears password, so
     * both entries must be repeated. After a match, count stays 1, so a further entry is compared
     * with 1234 again.
     */
    private fun handleSetPassword(content: String?) {
        if (count == 0) {
            binding.tvPayTip1.text =
                activity.resources.getString(R.string.input_digit_password_again)
            password = content

            count++

            binding.dbvBoard.clearInput()
            binding.civPassword.clearInput()
        } else {
            if (password == content) {
                binding.actPaySubmit.isEnabled = true
            } else {
                showErrorTip(activity.resources.getString(R.string.password_not_same))
            }
        }
    }

    /**
     * Switches to loading first, then submits the entered code with the orderId last set by
     * handleBalanceView.
     */
    private fun handleEnterPassword(content: String?) {
        handlePaymentView(true)
        viewModel.submitOrder(content ?: "", orderId)
    }


    private fun handleEnterPayPassword(content: String?) {
        handlePayPasswordView(true)
        viewModel.submitPassword(content ?: "")
    }

    /**
     * isSet true is the set-password reset: it restores the first prompt, disables submit and
     * forgets the stored entry and count. The payment flows pass false and keep that state. Both
     * cases show the tip and clear the input.
     */
    private fun showErrorTip(tip: String, isSet: Boolean = true) {
        if (isSet) {
            binding.tvPayTip1.text = activity.resources.getString(R.string.input_digit_password)
            binding.actPaySubmit.isEnabled = false
            password = null
            count = 0
        }

        binding.tvPayTip2.text = tip
        binding.tvPayTip2.visibility = View.VISIBLE
        binding.civPassword.clearInput()
        binding.dbvBoard.clearInput()
    }

    private fun startLoading() {
        val drawable = binding.ivPayLoading.drawable
        // Acts only when the image holds an Animatable drawable. The LoadingDrawable from initView
        // is only started when it is not already running, and stopLoading mirrors this check.
        if (drawable is Animatable && !(drawable as Animatable).isRunning) {
            drawable.start()
        }
    }

    private fun stopLoading() {
        val drawable = binding.ivPayLoading.drawable
        if (drawable is Animatable && (drawable as Animatable).isRunning) {
            drawable.stop()
        }
    }

    /**
     * Does nothing unless the dialog is showing and the activity is alive. The URL is the
     * configured h5Url, a "/" and param, which defaults to the withdraw path.
     */
    private fun showWebView(param: String = "user/withdraw") {
        if (!isShowing) {
            return
        }

        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        val url = InfoHelper.getInstance().h5Url + "/" + param

        var isTrans = true
        val intent = WebViewActivity.createIntent(activity, url, isTrans, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        activity.startActivity(intent)
    }

    /**
     * A null order changes nothing. Amounts are formatted with two digits, and orderId is stored
     * for handleEnterPassword. If balance is at least ksdtAmount, the balance row is fully opaque,
     * shows the available label and hides the link. Example: with balance 5 and ksdtAmount 10, the
     * row is dimmed to 0.5 alpha, gets the not-available label and shows the link that opens the
     * withdraw page.
     */
    fun handleBalanceView(order: OrderInfo? = null) {
        order?.let { it ->
            orderId = it.orderId

            val usdtAmount = Utils.humanWalletNum(it.ksdtAmount, 2)
            val usdtBalance = Utils.humanWalletNum(it.balance, 2)
            binding.tvUsdt.text = String.format("%sUSDT", usdtAmount)
            binding.tvUsdtBalance.text = String.format("$%s", usdtBalance)

            val amount = Utils.humanWalletNum(it.amount, 2)
            binding.tvValue.text = String.format("≈ %s %s", it.unit, amount)

            if (it.balance >= it.ksdtAmount) {
                binding.viewUsdt.alpha = 1.0f
                binding.ivPayUsdt.alpha = 1.0f
                binding.tvUsdtBalance.alpha = 1.0f
                binding.tvUsdtBalanceName.alpha = 1.0f

                binding.tvUsdtBalanceName.text = activity.resources.getString(R.string.usdt_available)
                binding.ivUsdtBalanceUn.visibility = View.GONE
            } else {
                binding.viewUsdt.alpha = 0.5f
                binding.ivPayUsdt.alpha = 0.5f
                binding.tvUsdtBalance.alpha = 0.5f
                binding.tvUsdtBalanceName.alpha = 0.5f

                binding.tvUsdtBalanceName.text = activity.resources.getString(R.string.usdt_available_not)
                binding.ivUsdtBalanceUn.visibility = View.VISIBLE
            }
        }
    }
}
