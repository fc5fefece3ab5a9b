/*
 * Shows a 240×280 dp popup at a given screen point, kept inside the screen, that lists up to three
 * recent tasks and a "more" entry. show builds the window, fills the container with rows from
 * createTaskItemView and stores the dialog in mDialog, which the click handlers use to dismiss it.
 * Every click first checks the ConfigHelp userId: a positive id opens an H5 page through
 * showWebView, and anything else starts LoginActivity. Each shown row and each row click is passed
 * to SAUtils.reportOfferEvent.
 */
package pro.xworld.app.ui.home

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import kotlin.math.max
import kotlin.math.min

import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.Utils

class RecentPlayDialog(val activity: Activity) {

    /**
     * Holds the dialog from the latest show call and is null until show has run.
     */
    var mDialog: Dialog? = null

    fun show(anchorX: Int, anchorY: Int, tasks: Array<CPLTask>) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_recent_play, null)
        // Popup size in pixels; at density 3 this is 720×840.
        val mWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240f, activity.resources.displayMetrics)
            .toInt()
        val mHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, activity.resources.displayMetrics)
            .toInt()

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = lp

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.LEFT or Gravity.TOP)
        window.setLayout(mWidth, mHeight)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // On API 28+ the window may extend into cutouts on the short edges. This edit to the
        // attributes is written back below, together with the position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParam = window.attributes
            layoutParam.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val displayWidth = activity.resources.displayMetrics.widthPixels
        val displayHeight = activity.resources.displayMetrics.heightPixels

        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            activity.resources.displayMetrics
        ).toInt()

        // keep the popup fully on screen with a margin
        val posX = max(margin, min(anchorX, displayWidth - mWidth - margin))
        // For example, at density 3 on a screen 1080 px wide, margin is 36 and the bound for x is
        // 1080 − 720 − 36 = 324, so anchorX 500 becomes 324 and anchorX 10 becomes 36. If the
        // screen is narrower than the popup plus both margins, max wins and the position is the
        // margin.
        val posY = max(margin, min(anchorY, displayHeight - mHeight - margin))

        val wl = window.attributes
        wl.x = posX
        wl.y = posY
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner.
        wl.gravity = Gravity.LEFT or Gravity.TOP

        window.attributes = wl

        val container = view.findViewById<LinearLayout>(R.id.container)
        // At most three rows are added, and an empty array leaves only the "more" entry.
        val taskSize = min(3, tasks.size)
        for (i in 0 until taskSize) {
            val task = tasks[i]
            container.addView(createTaskItemView(task))
            SAUtils.reportOfferEvent(
                "sub_module_view",
                "recent_play_item",
                task.title,
                task.xbOfferId,
                task.contributeValue
            )
        }

        view.findViewById<View>(R.id.more).setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                showWebView("task/strategy?strategy=rcmd_strategy_recently_v2")
            } else {
                activity.startActivity(LoginActivity.createIntent(it.context))
            }
            SAUtils.reportClick(it.context, "appHome", "appTab", "recent_play_more")
            mDialog?.dismiss()
        }

        // Stored so that the row and "more" click handlers can dismiss this dialog.
        mDialog = dialog
        dialog.show()
    }

    private fun createTaskItemView(task: CPLTask): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.listitem_recent_play, null)
        val logo = view.findViewById<ImageView>(R.id.iv_logo)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val build = view.findViewById<TextView>(R.id.tv_build)
        val logoUrl = task.logoImageUrl
        // Without a URL the ImageView keeps its inflated state. With one, Glide loads a bitmap
        // with 12 dp rounded corners.
        logoUrl?.let {
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                activity.resources.displayMetrics
            ).toInt()
            Glide.with(activity)
                .asBitmap()
                .load(Uri.parse(logoUrl))
                .transform(RoundedCorners(radius))
                .into(logo)
        }
        title.text = task.title
        build.text = Utils.humanWalletNum(task.contributeValue.toInt().toDouble(), 0)
        view.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                // A null offer id or title becomes empty. Uri.encode keeps the title from breaking
                // the query, so "A&B" becomes "A%26B".
                showWebView("task/details?from=recentPlay&taskId=${task.xbOfferId ?: ""}&gameName=${Uri.encode(task.title ?: "")}")
            } else {
                activity.startActivity(LoginActivity.createIntent(it.context))
            }
            SAUtils.reportOfferEvent(
                "item_click",
                "recent_play_item",
                task.title,
                task.xbOfferId,
                task.contributeValue
            )
            mDialog?.dismiss()
        }
        return view
    }

    private fun showWebView(url: String) {
        // The relative path is joined to InfoHelper's h5Url with a single slash.
        val uri = "${InfoHelper.getInstance().h5Url}/$url"
        val intent = WebViewActivity.createIntent(activity, uri, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        activity.startActivity(intent)
    }
}
