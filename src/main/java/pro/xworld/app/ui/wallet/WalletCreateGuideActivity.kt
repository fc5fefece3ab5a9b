/*
 * Shows a guide screen for creating a wallet. The skip button goes back, and the create button
 * opens the web wallet-creation page built on the configured h5 base URL.
 */
package pro.xworld.app.ui.wallet

import android.os.Bundle

import pro.xworld.app.databinding.ActivityCreateWalletGuideBinding
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper

class WalletCreateGuideActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateWalletGuideBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateWalletGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.jump.setOnClickListener {
            onBackPressed()
        }

        binding.create.setOnClickListener {
            ClickHandler.showWebView(
                it.context,
                InfoHelper.getInstance().h5Url + "/wallet/create"
            )

            // Finishing after the web page is launched takes the guide off the back stack, so
            // backing out of the web page does not return here.
            finish()
        }

    }

}
