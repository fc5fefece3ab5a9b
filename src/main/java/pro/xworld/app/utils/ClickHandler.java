package pro.xworld.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.List;

import pro.xworld.app.chrometabs.ChromeTabsManager;
import pro.xworld.app.route.XRouter;
import pro.xworld.app.ui.web.WebViewActivity;

public class ClickHandler {
    /**
     * Returns false without trying when context or link is missing; otherwise the result is
     * whatever Intents.startActivity reports, and a non-empty pkg limits which app may handle the
     * link.
     */
    public static boolean jumpToAppStore(Context context, String pkg, String link) {
        if (context == null || TextUtils.isEmpty(link)) { //do nothing
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        return Intents.startActivity(context, intent);
    }

    public static boolean showNoticLink(Context context, String link) {
        // An empty link still goes on: it matches no prefix, isn't http, and showLink returns
        // false for it.
        if (link == null) {
            return false;
        }

        // If XRouter gives no intent for the tab route, the link drops through to the http check
        // and opens as a web page.
        if (link.startsWith("https://web.sample.example/pool")) {
            Intent intent = XRouter.getInstance().createIntent(context, "xworld://home?tab=game");
            if(intent != null) {
                context.startActivity(intent);
                return true;
            }
        }

        if (link.startsWith("https://web.sample.example/petV2")) {
            Intent intent = XRouter.getInstance().createIntent(context, "xworld://home?tab=nft");
            if(intent != null) {
                context.startActivity(intent);
                return true;
            }
        }


        // Checked before showLink so web links stay in the app's web view instead of going through
        // XRouter or a generic VIEW intent.
        if (URLUtil.isHttpUrl(link) || URLUtil.isHttpsUrl(link)) {
            ClickHandler.showWebView(context, link);
            return true;
        }
        return showLink(context, link);
    }

    public static boolean showLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }

        if (context == null) {
            return false;
        }

        // In-app routes take priority; a null intent means XRouter doesn't recognise the link.
        Intent intent = XRouter.getInstance().createIntent(context, link);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }

        intent = createShowLinkIntent(context, link);
        if (intent != null) {
            return Intents.startActivity(context, intent);
        } else {
            return false;
        }
    }

    public static void showWebView(Context context, String link) {
        Intent intent = WebViewActivity.createIntent(context, link, true, true);
        intent.putExtra("fullscreen", true);
        intent.putExtra("show_titlebar", false);
        intent.putExtra("show_progressbar", true);
        intent.putExtra("pin_close", false);
        intent.putExtra("statusbar_light", true);

        context.startActivity(intent);
    }

    /**
     * 创建显示指定链接的Intent
     */
    public static Intent createShowLinkIntent(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        if (link.startsWith("intent://")) {
            try {
                Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                // The BROWSABLE category plus clearing component and selector stop the parsed link
                // from pinning a specific component, so only activities that accept
                // browser-launched links can match.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                // When no activity matches, execution reaches the final return null; a parse error
                // ends there too.
                if (list.size() > 0) { // 如果可以唤起第三方应用，则可以使用第三方应用
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 普通跳转
            return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }

        return null;
    }

    /**
     * Tries the store URI restricted to the com.android.vending package, then the web details page
     * if nothing resolves it; if neither resolves, nothing opens.
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException | NullPointerException ignored) {
        }
    }

    public static void tryOpenInChromeTabs(Context context, String url) {
        try {
            ChromeTabsManager.getInstance(context).launchUrl(context, url);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
