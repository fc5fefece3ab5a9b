/*
 * A non-cancelable dialog that either reports a biometric problem or shows the scanning prompt,
 * chosen by type. create attaches the click listeners and a first rendering through init. setData
 * later replaces the type and callbacks and renders again, and the listeners read the type at tap
 * time. show sizes the window to the screen width minus 36dp and draws it edge to edge with the
 * system bars hidden before the dialog appears.
 */
package pro.xworld.app.biometric

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import pro.xworld.app.R
import pro.xworld.app.databinding.DialogBiometricBinding

class BiometricDialog(
    val activity: Activity,
    private val binding: DialogBiometricBinding
) : Dialog(activity) {

    /**
     * The default 4 falls into the else branch of initView, showing the prompt text with the
     * button hidden until setData changes it.
     */
    private var type = 4    //1 设备不支持生物认证  2、3 需跳转系统设置  其余为认证界面
    private var onError: ((code: Int, err: String) -> Unit)? = null    //错误回调
    /**
     * When null, the close icon reports code 10 through onError instead.
     */
    private var onCancel: (() -> Unit)? = null    //关闭按钮回调

    override fun create() {
        super.create()

        init()
    }

    override fun show() {
        window?.apply {
            //窗口的背景颜色
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //对齐方式
            setGravity(Gravity.CENTER)
            //尺寸
            val dm = window!!.context.resources.displayMetrics
            //dialog左右边距共36dp
            val horizontalPaddingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                36f,
                dm
            )
                .toInt()

            setLayout(dm.widthPixels - horizontalPaddingPx.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            // 设置window全屏
            WindowCompat.setDecorFitsSystemWindows(this, false)

            WindowInsetsControllerCompat(this, binding.root).apply {
                // 隐藏系统栏
                hide(WindowInsetsCompat.Type.systemBars())
                // 设置行为为在边缘滑动后显示系统栏，然后自动隐藏。
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

            // 刘海屏全屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        super.show()
    }

    //type  1 设备不支持生物认证  2、3 需跳转系统设置
    fun setData(type: Int, onError: (code: Int, err: String) -> Unit, onCancel: (() -> Unit)? = null) {
        this.type = type
        this.onError = onError
        this.onCancel = onCancel

        // Renders again right away, so setData on a dialog that is already showing also updates
        // its text.
        initView()
    }

    fun init() {
        binding.tvBt.setOnClickListener {
            // Types 2 and 3 both open fingerprint settings and report code 50, type 1 reports code
            // 10, and any other type only dismisses.
            when (type) {
                1 -> {
                    val errStr = activity.resources.getString(R.string.finger_tip_cancel)
                    onError?.invoke(10, errStr)
                }
                2 -> {
                    //调起系统设置界面
                    FingerPrintHelper.gotoFingerPrint(activity)
                    onError?.invoke(50, "user goto setting")
                }
                3 -> {
                    //调起系统设置界面
                    FingerPrintHelper.gotoFingerPrint(activity)
                    onError?.invoke(50, "user goto setting")
                }
            }
            dismiss()
        }

        binding.ivClose.setOnClickListener {
            dismiss()
            // At most one callback fires: code 10 with the cancel text goes to onError only when
            // no onCancel was given.
            if (onCancel == null) {
                val errStr = activity.resources.getString(R.string.finger_tip_cancel)
                onError?.invoke(10, errStr)
            }
            onCancel?.invoke()
        }

        initView()
    }

    private fun initView() {
        // Only type 1 hides the fingerprint icon and relabels the button; types 2 and 3 differ
        // only in subtitle text.
        when (type) {
            1 -> {
                binding.tvBt.visibility = View.VISIBLE
                binding.tvSubTitle.text = activity.resources.getString(R.string.finger_tip_not)

                binding.ivFinger.visibility = View.GONE
                binding.tvBt.text = activity.resources.getString(R.string.finger_bt_close)
            }
            2 -> {
                binding.tvBt.visibility = View.VISIBLE
                binding.tvSubTitle.text = activity.resources.getString(R.string.finger_tip_lock)
            }
            3 -> {
                binding.tvBt.visibility = View.VISIBLE
                binding.tvSubTitle.text = activity.resources.getString(R.string.finger_tip_add)
            }
            else -> {
                binding.tvBt.visibility = View.GONE
                binding.tvSubTitle.text = activity.resources.getString(R.string.finger_tip_init)
            }
        }
    }

    fun setHint(hint: String?) {
        // A null or empty hint leaves text and icon unchanged; otherwise the subtitle is replaced
        // and the icon switches to the error drawable.
        if (!hint.isNullOrEmpty()) {
            binding.tvSubTitle.text = hint
            binding.ivFinger.setImageDrawable(activity.resources.getDrawable(R.mipmap.finger_print_error, null))
        }
    }
}
