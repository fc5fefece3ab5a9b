/*
 * Variant of WebViewActivity that the back key can be made unable to close. createIntent sets the
 * same extras as the parent factory but targets this class, and a caller adds EXTRA_NOT_BACK to
 * lock back navigation.
 */
package pro.xworld.app.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TransparentWebViewActivity extends WebViewActivity {
    public static final String EXTRA_NOT_BACK = "not_back";
    private boolean isNotCanBack;

    public static Intent createIntent(Context context, String link, boolean trusted, boolean fullscreen) {
        Intent intent = new Intent(context, TransparentWebViewActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        if (fullscreen) {
            intent.putExtra(EXTRA_FULLSCREEN, true);
            intent.putExtra(EXTRA_SHOW_TITLEBAR, false);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNotCanBack = getIntent().getBooleanExtra(EXTRA_NOT_BACK, false);
    }

    /**
     * When EXTRA_NOT_BACK was true, back presses are dropped entirely, including the WebView
     * history step the parent would take.
     */
    @Override
    public void onBackPressed() {
        if(!isNotCanBack) {
            super.onBackPressed();
        }
    }
}
