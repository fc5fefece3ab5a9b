/*
 * Route handler keyed and matched by a regular expression: getKey returns the regex source and
 * match tests the URL against it.
 */
package pro.xworld.app.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternProvider implements IProvider {
    private Pattern pattern;
    public PatternProvider(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public String getKey() {
        return pattern.pattern();
    }

    /** 检查url是否匹配pattern */
    @Override
    public boolean match(String url) {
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

    @Override
    public boolean navigation(Context context, String url) {
        return false;
    }

    @Override
    public Intent createIntent(Context context, String url) {
        return null;
    }
}
