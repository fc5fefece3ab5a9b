/*
 * Maps in-app deep links to Intents: each constant pairs a start-anchored regex with a lambda that
 * builds the Intent for the home, login or token-detail screen. getParams runs the regex and packs
 * the match into the array the lambda receives. createMapIntent walks the constants in declaration
 * order, so a constant's place in the list decides its priority.
 */
package pro.xworld.app.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pro.xworld.app.ui.login.LoginActivity;
import pro.xworld.app.ui.main.MainActivity;
import pro.xworld.app.ui.tokendetail.TokenDetailActivity;
import pro.xworld.app.utils.URLUtils;

public enum UrlMap {
    /** 首页 */
    DP_HOME(Pattern.compile("^xworld://home/?\\S*"),
            (ctx, params) -> {
                if (params == null) return null;
                String url = params[0];
                try {
                    Uri uri = Uri.parse(url);
                    String tab = URLUtils.getQueryParameter(uri, "tab", "");
                    int index = URLUtils.getQueryParameter(uri, "index", -1);
                    String extra = URLUtils.getQueryParameter(uri, "extra", "");
                    Intent intent = MainActivity.Companion.createShowTabIntent(ctx, tab, index, extra);
                    return intent;
                } catch (Exception ignore) {}
                // Any exception while parsing or building the Intent ends here as null, letting
                // createMapIntent try the next constant.
                return null;
            }
    ),

    /** 登陆 */
    DP_LOGIN(Pattern.compile("^xworld://login/?\\S*"),
            (ctx, params) -> {
                // Login ignores params, so it returns an Intent even when given null.
                Intent intent = new Intent(ctx, LoginActivity.class);
                return intent;
            }
    ),
    DP_TOKEN_DETAIL(Pattern.compile("^xworld://token/?\\S*"),
            (ctx, params) -> {
                if (params == null) return null;
                String url = params[0];
                try {
                    Uri uri = Uri.parse(url);
                    String logo = URLUtils.getQueryParameter(uri, "logo", "");
                    String symbol = URLUtils.getQueryParameter(uri, "symbol", "");
                    String network = URLUtils.getQueryParameter(uri, "network", "");
                    Intent intent = TokenDetailActivity.Companion.createIntent(ctx, logo, symbol, network);
                    return intent;
                } catch (Exception ignore) {}
                return null;
            }
    ),

    ;

    private final Pattern pattern;
    private final UrlMapIntent urlMapIntent;
    
    UrlMap(Pattern pattern, UrlMapIntent urlMapIntent) {
        this.pattern = pattern;
        this.urlMapIntent = urlMapIntent;
    }
    
    /** 检查Url是否匹配 */
    public boolean isPattern(String url) {
        return isPatternMatcher(pattern, url);
    }

    /** 获取解析参数 */
    public String[] getParams(String url) {
        if (TextUtils.isEmpty(url)) return null;

        String[] res = null;
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // groupCount() excludes group 0, hence the +1. With these group-free patterns the
            // array has length 1 and holds only the matched text, which \S* cuts at the first
            // whitespace.
            res = new String[matcher.groupCount()+1];
            for (int i=0; i<res.length; i++) {
                res[i] = matcher.group(i);
            }
        }
        // Stays null for an empty url or no match; the home and token lambdas turn null params
        // into a null Intent.
        return res;
    }

    public Intent createIntent(Context context, String url) {
        return urlMapIntent.createIntent(context, getParams(url));
    }

    //
    //-----------------------------------  Tools  -------------------------------------------------
    //
    private static boolean isPatternMatcher(Pattern pattern, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * First match wins, but a matching constant whose lambda returns null does not stop the
     * search.
     */
    public static Intent createMapIntent(Context context, String url) {
        for (UrlMap urlMap : UrlMap.values()) {
            String[] params = urlMap.getParams(url);
            if (params != null) {
                Intent intent = urlMap.urlMapIntent.createIntent(context, params);
                if (intent != null) {
                    return intent;
                }
            }
        }
        return null;
    }
}
