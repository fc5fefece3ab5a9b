package pro.xworld.app.ui.guideui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import pro.xworld.app.databinding.ActivityPermissionGuideBinding
import pro.xworld.app.ui.login.TransparentShareCodeActivity
import pro.xworld.usagewindow.PackageUtils
import pro.xworld.usagewindow.UsageUtils

/**
 * Asks for the two permissions a game's usage window needs: display over other apps and usage
 * access. Each row opens its settings screen and shows done once granted. Next closes the guide;
 * after a login (hasCode) it goes on to the invite-code page the login would have opened.
 */
class PermissionGuideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPermissionGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.clDisplay.setOnClickListener {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        }
        binding.clUsage.setOnClickListener {
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
        binding.tvNext3.setOnClickListener { next() }
        binding.tvCancel.setOnClickListener { next() }
    }

    override fun onResume() {
        super.onResume()
        binding.ivDisplayDone.isVisible = PackageUtils.checkFloatPermission(this)
        binding.ivUsageDone.isVisible = UsageUtils.hasPermission(this)
    }

    private fun next() {
        if (intent.getBooleanExtra(EXTRA_HAS_CODE, false)) {
            startActivity(TransparentShareCodeActivity.createIntent(this, intent.getStringExtra(EXTRA_FROM_PAGE)))
        }
        finish()
    }

    companion object {
        private const val EXTRA_FROM_PAGE = "from_page"
        private const val EXTRA_HAS_CODE = "has_code"

        fun createIntent(context: Context, fromPage: String?, hasCode: Boolean = false): Intent {
            return Intent(context, PermissionGuideActivity::class.java)
                .putExtra(EXTRA_FROM_PAGE, fromPage)
                .putExtra(EXTRA_HAS_CODE, hasCode)
        }
    }
}
