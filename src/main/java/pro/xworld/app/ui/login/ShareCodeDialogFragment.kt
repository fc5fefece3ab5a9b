/*
 * Dialog fragment that asks for a share code and hands it to ShareCodeDialogViewModel. A
 * submission sends the typed text, and a skip sends an empty string. The skip flag set by the
 * buttons lets the submitResult observer choose what to do. It cancels on a skipped empty result,
 * dismisses and informs TransparentShareCodeActivity when data comes back, and otherwise shows a
 * toast. onCreate subscribes the observers before onCreateDialog sets the lateinit views. Because
 * they observe the fragment lifecycle, updates arrive only once it is started, after the views
 * exist.
 */
package pro.xworld.app.ui.login

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import kotlin.math.min

import pro.xworld.app.R
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.respository.HttpLoginRespository

class ShareCodeDialogFragment : DialogFragment() {

    private lateinit var viewModel: ShareCodeDialogViewModel
    private lateinit var edtCode: EditText
    private lateinit var btnSubmit: View
    /**
     * True only while the latest submission came from the skip button. A submit click resets it.
     */
    private var skip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ShareCodeDialogViewModel.provideFactory(
            HttpLoginRespository(
                requireContext(),
                DataRespository(OkHttpRespository(requireContext()))
            )
        )
        viewModel = ViewModelProvider(this, factory).get(ShareCodeDialogViewModel::class.java)
        subscribeUi()
    }

    /**
     * The dialog itself is not cancelable. This runs when the skip path in subscribeUi calls
     * cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (activity as? TransparentShareCodeActivity)?.onShareCodeCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_share_code, null, false)

        btnSubmit = layout.findViewById(R.id.btn_submit)
        edtCode = layout.findViewById(R.id.edt_code)
        edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only for non-blank text; whitespace alone keeps it disabled.
                btnSubmit.isEnabled = s != null && !s.isBlank()
            }
        })

        btnSubmit.setOnClickListener {
            edtCode.text?.let {
                skip = false
                viewModel.onSubmitShareCode(it.toString())
            }
            SAUtils.reportPageResult(it.context, "item_click", "new_share_code", null, "submit")
        }
        layout.findViewById<View>(R.id.skip).setOnClickListener {
            skip = true
            // Skipping submits an empty code through the same view model call as a real
            // submission.
            viewModel.onSubmitShareCode("")
            SAUtils.reportPageResult(it.context, "item_click", "new_share_code", null, "skip")
        }

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // Neither touch nor back closes the dialog, so it ends only through the submit or skip
        // results.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Each show asks the view model to refresh, and the result arrives at the
        // traineeCodeResult observer.
        dialog.setOnShowListener { viewModel.refresh() }

        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        val wl = WindowManager.LayoutParams()
        wl.copyFrom(window.attributes)
        // Width is the smaller of screen width minus 20 dp per side and 340 dp. For example, 1080
        // px at density 3 gives min(960, 1020) = 960, and 1600 px at density 2 gives min(1520,
        // 680) = 680.
        wl.width = min(
            dialog.context.resources.displayMetrics.widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                dialog.context.resources.displayMetrics
            ).toInt() * 2,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                340f,
                dialog.context.resources.displayMetrics
            ).toInt()
        )
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = wl

        return dialog
    }

    private fun subscribeUi() {
        // A non-blank code from the view model is filled in and locks the field. A null code
        // leaves the text untouched and editable.
        viewModel.traineeCodeResult.observe(this, Observer<String> { shareCode ->
            edtCode.isEnabled = shareCode == null || shareCode.isBlank()
            shareCode?.let {
                edtCode.setText(it)
            }
        })
        // Submit stays disabled while a submission is running. Afterwards it is re-enabled only if
        // the field holds non-blank text.
        viewModel.submitingStatus.observe(this) {
            if (it) {
                btnSubmit.isEnabled = false
            } else {
                btnSubmit.isEnabled = edtCode.text != null && !edtCode.text.isBlank()
            }
        }
        viewModel.submitResult.observe(this) {
            // Null results are ignored.
            if (it != null) {
                if (skip && it.data == null) { // 用户选择跳过时不提示
                    dialog?.cancel()
                } else if (it.data != null) { // 后台明确反馈自己提交成功，才会关闭自己
                    // dismissAllowingStateLoss lets the dismiss go through even after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss()
                    (activity as? TransparentShareCodeActivity)?.onShareCodeSubmited(it.data)
                } else if (it.message.isNotBlank()) {
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.capture_report_upload_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
