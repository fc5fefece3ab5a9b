package pro.xworld.app.route;

import android.content.Context;
import android.content.Intent;

public interface UrlMapIntent {
    /**
     * params : 解析后的字符串
     * [0] url
     * [....] 查询到的参数, 依次插入
     */
    Intent createIntent(Context context, String[] params);
}
