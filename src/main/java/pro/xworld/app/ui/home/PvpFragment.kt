/*
 * Shows one PvpTask as a card and, on tap, opens its detail page in a web view once the user is
 * logged in. newInstance stores the task in the fragment arguments under ACTION_CATEGORY, and
 * onViewCreated reads it back, loads the logo, fills in the texts and icons, and sets the click
 * handler. That handler runs shouldLogin, then showWebView, then two SAUtils reports, in that
 * order.
 */
package pro.xworld.app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.FragmentPvpBinding
import pro.xworld.app.net.bean.PvpTask
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.web.WebViewActivity

/**
 * newInstance writes the PvpTask under this key and onViewCreated reads it back, so both sides
 * must use the same key.
 */
const val ACTION_CATEGORY = "action_category"

class PvpFragment: Fragment() {

    /**
     * Assigned in onCreateView and used from onViewCreated on.
     */
    private lateinit var binding: FragmentPvpBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPvpBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the fragment is built without newInstance; every later use goes
        // through safe calls, so missing data shows up in the text rather than crashing.
        val category = arguments?.getParcelable<PvpTask>(ACTION_CATEGORY)
        // The logo is loaded as a bitmap, center-cropped and given 12dp rounded corners.
        Glide.with(requireContext())
            .asBitmap()
            .load(category?.logoUrl)
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(HomeCplAdapter.CplViewHolder.dp2px(12f))
                    )
            )
            .into(binding.ivPvpLogo)

        // String templates print null as "null", so a missing task shows "#null - null".
        binding.tvPvpTitle.text = "#${category?.arenaId} - ${category?.title}"
        binding.tvData.text = category?.ticketValue
        binding.tvRewardValue.text = category?.awardValue
        // Calling toString on a null value also yields "null".
        binding.tvPeopleValue.text = category?.maxPeopleNum.toString()
        
        // The type code maps to an icon: "xgt" shows ic_xct and "xct" shows ic_build, while any
        // other value keeps the layout's image.
        if (category?.awardType == "xgt") {
            binding.ivReward.setImageDrawable(requireContext().resources.getDrawable(R.mipmap.ic_xct, null))
        } else if (category?.awardType == "xct") {
            binding.ivReward.setImageDrawable(requireContext().resources.getDrawable(R.mipmap.ic_build, null))
        }
        // The ticket icon uses the same mapping as the reward icon above.
        if (category?.ticketType == "xgt") {
            binding.ivData.setImageDrawable(requireContext().resources.getDrawable(R.mipmap.ic_xct, null))
        } else if (category?.ticketType == "xct") {
            binding.ivData.setImageDrawable(requireContext().resources.getDrawable(R.mipmap.ic_build, null))
        }

        binding.clPvp.setOnClickListener {
            // A logged-out user is sent to the login screen, and neither the page nor the events
            // below fire.
            if (shouldLogin()) return@setOnClickListener
            // An empty detailLink opens nothing, yet both reports below still run.
            showWebView(category?.detailLink)
            SAUtils.reportOfferEvent("item_click", "pvp_item", category?.title, category?.arenaId.toString(), 0.0)
            SAUtils.reportClick(requireContext(), "appHome", "appTab", "pvp")
        }
    }

    /**
     * 检查登录状态，如果没有登录，就跳转登录页面
     */
    private fun shouldLogin(): Boolean {
        // A userId above 0 counts as logged in; otherwise LoginActivity is started and true is
        // returned so the caller stops.
        if (ConfigHelp.getInstance(requireContext()).userId > 0) return false
        startActivity(LoginActivity.createIntent(requireContext()))
        return true
    }

    /**
     * 显示网页
     */
    private fun showWebView(homeUrl: String?) {
        if (homeUrl.isNullOrEmpty()) return
        val intent = WebViewActivity.createIntent(activity, homeUrl, true, true)
        // These display options are sent as extras alongside the two flags already passed to
        // createIntent.
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    companion object {
        /**
         * Use this rather than the bare constructor, because the task travels in the arguments,
         * which Fragment keeps when it is recreated.
         */
        fun newInstance(pvpTask: PvpTask): PvpFragment {
            return PvpFragment().apply {
                arguments = bundleOf(ACTION_CATEGORY to pvpTask)
            }
        }
    }
}
