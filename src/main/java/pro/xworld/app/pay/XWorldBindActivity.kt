/*
 * ViewModelProvider builds the PayViewModel from a repository backed by an OkHttp data source.
 * Tapping the confirm button sends the bind request, and the bindStoreUserState observer ends it.
 * userInfoJobUserState fills the profile card. onResume refreshes it only while a user is logged
 * in.
 */
package pro.xworld.app.pay

import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.ActivityXworldBindBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpPayRepository
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.views.LoadingDrawable

/**
 * Binds the logged-in XWorld account to a merchant's user. The bind link (intent data) carries
 * mch_id and third_user_id.
 */
class XWorldBindActivity : BaseActivity() {
    private lateinit var binding: ActivityXworldBindBinding
    private lateinit var viewModel: PayViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityXworldBindBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Built on every onCreate, but ViewModelProvider only calls the factory when no
        // PayViewModel exists yet. After a rotation, the existing view model keeps its first
        // repository.
        val repository = HttpPayRepository(this, DataRespository(OkHttpRespository(this)))
        viewModel = ViewModelProvider(
            this, PayViewModel.provideFactory(application, repository)
        )[PayViewModel::class.java]

        // Must come before showLoading, which casts the image's drawable to Animatable and would
        // fail on any other drawable.
        binding.ivLoading.setImageDrawable(LoadingDrawable())
        showLoading(false)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSure.setOnClickListener {
            // When no user is logged in, this opens the login screen and sends no request.
            if (shouldLogin()) return@setOnClickListener
            showLoading(true)
            val uri: Uri? = intent.data
            // A missing link or missing parameter is sent as an empty string; the activity does no
            // validation of its own.
            viewModel.bindStoreUser(
                uri?.getQueryParameter("mch_id") ?: "",
                uri?.getQueryParameter("third_user_id") ?: ""
            )
        }

        // Falls back to the values stored in ConfigHelp when the user is null. The id always comes
        // from ConfigHelp.
        viewModel.userInfoJobUserState.observe(this) { user ->
            val config = ConfigHelp.getInstance(this)
            binding.tvNickName.text = user?.userName ?: config.userName
            binding.tvUserId.text = config.userId.toString()
            binding.tvAddress.text = user?.cWallet?.address ?: ""
            Glide.with(this).load(user?.avatar ?: config.userIcon).transform(CircleCrop())
                .into(binding.ivIcon)
        }

        viewModel.bindStoreUserState.observe(this) { result ->
            showLoading(false)
            // Only code 200 counts as success and closes the screen. A null result shows the
            // generic failure text; any other result shows the server's message.
            if (result != null && result.code == 200) {
                Toast.makeText(this, R.string.bind_success, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, result?.message ?: getString(R.string.bind_failed), Toast.LENGTH_SHORT).show()
            }
        }

        // Prompts for login as soon as the screen opens, leaving this activity underneath to
        // return to.
        shouldLogin()
    }

    override fun onResume() {
        super.onResume()
        // Skipped while logged out, so returning from the login screen with a user id set triggers
        // the profile fetch.
        if (ConfigHelp.getInstance(this).userId > 0) viewModel.getUserInfo()
    }

    private fun shouldLogin(): Boolean {
        if (ConfigHelp.getInstance(this).userId <= 0) {
            startActivity(LoginActivity.createIntent(this))
            return true
        }
        return false
    }

    private fun showLoading(loading: Boolean) {
        binding.tvSure.isEnabled = !loading
        binding.ivLoading.visibility = if (loading) View.VISIBLE else View.GONE
        // Depends on the LoadingDrawable set in onCreate; stopping it when hidden keeps the
        // animation from running in the background.
        val drawable = binding.ivLoading.drawable as Animatable
        if (loading) drawable.start() else drawable.stop()
    }
}
