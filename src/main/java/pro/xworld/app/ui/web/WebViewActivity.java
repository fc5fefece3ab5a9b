/*
 * Activity that shows one link in an AppWebView taken from the CacheWebViewHolder pool. onCreate
 * reads launch extras to set up the window, status bar, title bar, progress bar, cache mode, trust
 * level and offline HTML. It then attaches the WebView and starts loading unless autoLoad was
 * cleared. The lifecycle methods pass foreground, appear, disappear and background to the WebView.
 * onDestroy tears the WebView down and asks the holder to prepare the next one, and reportWeb
 * sends each load event with the time elapsed since the previous one.
 */
package pro.xworld.app.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import pro.xworld.app.R;
import pro.xworld.app.notify.SAUtils;
import pro.xworld.app.ui.BaseActivity;
import pro.xworld.app.utils.AndroidBug5497Workaround;
import pro.xworld.app.utils.NetworkUtils;
import pro.xworld.app.utils.StatusBarUtils;
import pro.xworld.app.webview.AppWebView;
import pro.xworld.app.webview.cacheload.CacheWebViewHolder;
import pro.xworld.app.webview.permission.WebLevelManager;
import pro.xworld.app.webview.prepare.WebViewPrepareManager;

public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TRUSTED = "trusted";
    public static final String EXTRA_FULLSCREEN = "fullscreen";
    public static final String EXTRA_SHOW_TITLEBAR = "show_titlebar";
    public static final String EXTRA_SHOW_PROGRESSBAR = "show_progressbar";
    public static final String EXTRA_STATUSBAR_LIGHT = "statusbar_light";
    public static final String EXTRA_CACHE = "cache"; // 缓存策略; >0 默认缓存策略; 0 不使用缓存
    public static final String EXTRA_PIN_CLOSE = "pin_close";
    public static final String EXTRA_OFFLINE_HTML = "offline_html"; // 纯离线网页
    public static final String EXTRA_IGNORE_HTML_PATH = "ignore_html_path"; // 不使用离线HTML
    public static final String EXTRA_TRANSPARENT = "transparent";


    protected AppWebView webView;

    private TextView tvTitle;
    private ImageButton btnClose;
    private View mErrorView;

    private String mTitle;
    private String mLink;
    private View mLoadingProgressView;
    /**
     * Shows the close button from the start and stops onPageStart from hiding it.
     */
    private boolean pinClose = false;
    /**
     * Checked at the end of onCreate; a subclass that clears it before that point must call
     * startLoad itself.
     */
    protected boolean autoLoad = true;


    /**
     * Fullscreen also forces the title bar off. Otherwise both extras stay absent, so onCreate
     * falls back to no fullscreen and a visible title bar.
     */
    public static Intent createIntent(Context context, String link, boolean trusted, boolean fullscreen) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        if (fullscreen) {
            intent.putExtra(EXTRA_FULLSCREEN, true);
            intent.putExtra(EXTRA_SHOW_TITLEBAR, false);
        }
        return intent;
    }

    /**
     * Time of the last reported web event, starting at onCreate; reportWeb measures each duration
     * from it.
     */
    private long current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = System.currentTimeMillis();
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean transparent = getIntent().getBooleanExtra(EXTRA_TRANSPARENT, false);

        setContentView(R.layout.adfly_activity_webview);
        if(transparent) {
            // Colour 0 is fully transparent, and it is set on both the root view and the window
            // background so whatever lies behind the activity shows through.
            findViewById(R.id.root).setBackgroundColor(0);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        getSupportActionBar().hide();

        Intent intent = getIntent();
        mLink = intent.getStringExtra(EXTRA_LINK);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        boolean trusted = intent.getBooleanExtra(EXTRA_TRUSTED, false);
        boolean fullscreen = intent.getBooleanExtra(EXTRA_FULLSCREEN, false);
        // The title bar and progress bar default to shown, and all other flags default to false.
        boolean showTitlebar = intent.getBooleanExtra(EXTRA_SHOW_TITLEBAR, true);
        boolean showProgressbar = intent.getBooleanExtra(EXTRA_SHOW_PROGRESSBAR, true);
        boolean statusbarLight = intent.getBooleanExtra(EXTRA_STATUSBAR_LIGHT, false);
        pinClose = intent.getBooleanExtra(EXTRA_PIN_CLOSE, false);
        boolean offlineHtml = intent.getBooleanExtra(EXTRA_OFFLINE_HTML, false);
        boolean ignoreHtmlPath = intent.getBooleanExtra(EXTRA_IGNORE_HTML_PATH, false);
        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and up, the fullscreen content may extend into the display cutout
                // along the short edges.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        // Receives the inverse of EXTRA_STATUSBAR_LIGHT, which pairs with the black status bar
        // chosen below when that extra is true.
        StatusBarUtils.setStatusBarLightMode(this, !statusbarLight);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (fullscreen) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(statusbarLight ? Color.BLACK : Color.WHITE);
            }
        }


        tvTitle = findViewById(R.id.tv_title);
        btnClose = findViewById(R.id.btn_close);
        ProgressBar mProgressBar = findViewById(R.id.progress);
        FrameLayout mWebViewContainer = findViewById(R.id.framelayout);
        // The WebView comes from a shared holder rather than being built here; onDestroy destroys
        // it and asks the holder for a replacement.
        webView = CacheWebViewHolder.getInstance().acquireWebView(this);
        mWebViewContainer.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
        // Starts asynchronous preparation of the HTML for mLink, and onDestroy removes that
        // prepared entry again.
        if(offlineHtml) {
            WebViewPrepareManager.getInstance().asyncPrepareHtml(this, mLink, true);
            webView.enableOfflineHtml();
        }
        if(ignoreHtmlPath) {
            webView.setIgnoreHtmlPath();
        }
        mErrorView = findViewById(R.id.webview_error);
        mErrorView.setVisibility(View.GONE);
        mLoadingProgressView = findViewById(R.id.loading_progress);

        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle("");
        }
        if (pinClose) {
            btnClose.setVisibility(View.VISIBLE);
        }

        if (!showProgressbar) {
            mProgressBar.setVisibility(View.GONE);
            // Nulling the local makes attach receive null instead of the hidden bar.
            mProgressBar = null;
        }

        if (fullscreen) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // On API 31 and up, the status and navigation bars are also hidden instead of only
            // having the layout extend behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }

        if (!showTitlebar) {
            findViewById(R.id.toobar).setVisibility(View.GONE);
        }

        if (trusted) {
            // A trusted launch registers the link with level 1 in WebLevelManager before any load
            // starts.
            WebLevelManager.getInstance().addUrlLevel(mLink, 1L);
        }

        // Only a present extra changes the cache mode: a positive value selects LOAD_DEFAULT and 0
        // selects LOAD_NO_CACHE. A negative value, or no extra, leaves the WebView's current mode
        // untouched.
        if (getIntent().hasExtra(EXTRA_CACHE)) {
            int cache = getIntent().getIntExtra(EXTRA_CACHE, 0);
            if (cache > 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if (cache == 0) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }

        webView.setBackgroundColor(0);
        webView.attach(this, mErrorView, mProgressBar, getIntent());

        setListener();
        AndroidBug5497Workaround.assistActivity(this);
        if(autoLoad) {
            startLoad();
        }
    }

    protected void startLoad() {
        // The first event, so its duration covers the setup time from onCreate to the start of the
        // load.
        reportWeb("webInit");
        webView.startLoad(mLink);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        tvTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tvTitle.setText(title);
    }

    /**
     * Calls the base back handling directly, skipping the WebView history check in this class and
     * any subclass override, so a close request from the page always reaches the base class.
     */
    private void tryCloseActivity() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        webView.onForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onAppear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onDisappear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.onBackground();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its container and JavaScript is turned off before it is
        // destroyed.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        // Drops the offline HTML prepared for this link in onCreate.
        WebViewPrepareManager.getInstance().removePrepareHtml(mLink);
        // 准备下一个webView
        CacheWebViewHolder.getInstance().prepareWebView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history; only an empty history lets the base class
        // handle it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public String getUrl() {
        return mLink;
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The back button goes through onBackPressed, so history and subclass overrides apply,
        // whereas the close button calls the base class directly and bypasses both.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.super.onBackPressed();
            }
        });

        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    webView.reload();
                }
            }
        });

        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNetworkSettingActivity(WebViewActivity.this);
            }
        });

        webView.addOnActionListener(new AppWebView.OnWebViewActionListener() {

            @Override
            public void onPageStart(boolean isMainFrame) {
                reportWeb("webStart");
                // Unless pinned, the close button appears only when there is history, because a
                // single page can already be left with the back button.
                if(!pinClose) {
                    boolean canGoBack = webView.canGoBack();

                    btnClose.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageFinished(boolean isMainFrame) {
                // When a page finishes, the close button again follows the history state, and the
                // loading overlay is hidden.
                boolean canGoBack = webView.canGoBack();

                btnClose.setVisibility(canGoBack ? View.VISIBLE : View.GONE);

                mLoadingProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageCommitVisible(boolean isMainFrame) {
                reportWeb("webVisible");
                mLoadingProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageError(boolean isMainFrame, int errorCode, String description, String failingUrl) {
                reportWeb("webError");
                mLoadingProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageClose() {
                tryCloseActivity();
            }

            // Steps back once through the history if possible; otherwise it uses onBackPressed,
            // which checks the history again and then closes.
            @Override
            public void onPageBack() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onBlankRedirectOtherPage() {

            }

            @Override
            public void onReceivedTitle(String title) {
                // The page title is used only when no EXTRA_TITLE was given, and a null page title
                // becomes an empty string.
                if (TextUtils.isEmpty(mTitle)) {
                    setTitle(TextUtils.isEmpty(title) ? "" : title);
                }
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStartGame() {

            }
        });
    }

    /**
     * On API 14 and up this opens the main Settings screen, and below that the wireless settings
     * are named by component. NEW_TASK lets callers pass a non-activity context.
     */
    public static void startNetworkSettingActivity(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent.setClassName("com.android.settings",
                    "com.android.settings.WirelessSettings");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports the time since the previous event and then moves the mark forward. For example, with
     * onCreate at 1000 ms, webInit at 1150 and webStart at 1400, the reported durations are 150
     * and 250.
     */
    private void reportWeb(String eventId) {
        long now = System.currentTimeMillis();
        long duration = now - current;
        SAUtils.Companion.reportWebLoad(this, mLink, eventId, duration);
        current = now;
    }

}
