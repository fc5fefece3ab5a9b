/*
 * Shows one bottom tab as an AppWebView, with its URL, icons, title and badge taken from mHomeTab.
 * The WebView is created lazily by loadWebView: when the tab becomes visible, or earlier as a
 * preload for a logged-in user while the tab is not selected. That preload runs after a 2-second
 * delay for the "nft", "trade" and "game" tabs and from onStart for the others. An
 * application-wide lifecycle callback, registered in onCreate and removed in onDestroy, passes app
 * foreground and background changes to the WebView, while onUserVisible passes appear and
 * disappear. Back presses walk the WebView history before falling through to the base tab
 * handling.
 */
package pro.xworld.app.ui.web;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;
import pro.xworld.app.WorldApplication;
import pro.xworld.app.ui.BaseTabActivity;
import pro.xworld.app.utils.NetworkUtils;
import pro.xworld.app.utils.Utils;
import pro.xworld.app.webview.AppWebView;

public class TabWebFragment extends BaseTabActivity.TabFragment {
    private AppWebView webView;
    private View mErrorView;
    private FrameLayout webViewContainer;
    private ProgressBar mProgressBar;
    private boolean mIsVisibleToUser;
    /**
     * Registered on the Application, so it sees every activity and not only the host. The app-wide
     * started-activity count decides whether the whole app has entered the foreground or the
     * background.
     */
    private Application.ActivityLifecycleCallbacks activityLife = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of exactly 1 after a start means no activity was started before, so the app
            // has just come to the foreground.
            boolean bFirst = WorldApplication.Companion.getInstance().getAppLifecycle().numStartedActivities() == 1;
            // isAdded skips callbacks that arrive while the fragment is detached, and webView
            // stays null until loadWebView has run.
            if (bFirst && isAdded() && webView != null) {
                webView.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // True while any activity is still started, so the background call fires only when the
            // count reaches 0.
            boolean bLast = WorldApplication.Companion.getInstance().getAppLifecycle().numStartedActivities() > 0;
            if (!bLast && isAdded() && webView != null) {
                webView.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, because otherwise the Application would keep
        // holding this anonymous callback and, through it, the fragment.
        WorldApplication.Companion.getInstance().registerActivityLifecycleCallbacks(activityLife);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_web, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewContainer = view.findViewById(R.id.framelayout);
        mProgressBar = view.findViewById(R.id.progress);
        mErrorView = view.findViewById(R.id.webview_error);
        // Only on API 19 exactly, the coordinator layout is switched to software rendering.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            view.findViewById(R.id.coordinator_layout).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Preloads only when this tab is hidden, the user is logged in and the identifier is one
        // of three values; for example "trade" qualifies and any other identifier does not. isLoad
        // is set at once, so onStart cannot start a second load before the delayed one runs.
        if(!isSelected() && ConfigHelp.getInstance(view.getContext()).isLogined() &&(TextUtils.equals(getIdentifier(), "nft") || TextUtils.equals(getIdentifier(), "trade") || TextUtils.equals(getIdentifier(), "game"))) {
            isLoad = true;
            // Posting on the container runs the load on the UI thread 2000 ms later, and
            // loadWebView checks isViewCreated again, so a view destroyed during the wait is
            // skipped.
            webViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWebView();
                }
            }, 2000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preload path for tabs the delayed path did not schedule: it needs no WebView yet, a
        // hidden tab and a logged-in user.
        if(!isLoad && webView == null && !isSelected() && ConfigHelp.getInstance(WorldApplication.Companion.getInstance()).isLogined()) {
            loadWebView();
        }
    }

    /**
     * Does nothing once the WebView exists and is attached, so repeated visibility changes are
     * cheap. A WebView that exists but is no longer attached gets another action listener, is
     * attached again and reloads its start URL.
     */
    private void loadWebView() {
        if(!isViewCreated()) {
            return;
        }
        if(webView == null || !webView.isAttached()) {
            if (webView == null) {
                webView = new AppWebView(webViewContainer.getContext());
                // -1 is MATCH_PARENT for both sides, and index 0 puts the WebView below any other
                // children of the container.
                webViewContainer.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
                // Sits inside the null check so the error-view listeners are wired once, and only
                // after webView is set, because the retry click reloads it.
                setListener();
            }
            webView.addOnActionListener(new AppWebView.OnWebViewActionListener() {
                @Override
                public void onPageStart(boolean isMainFrame) {

                }

                @Override
                public void onPageFinished(boolean isMainFrame) {

                }

                @Override
                public void onPageCommitVisible(boolean isMainFrame) {

                }

                @Override
                public void onPageError(boolean isMainFrame, int errorCode, String description, String failingUrl) {

                }

                @Override
                public void onPageClose() {

                }

                @Override
                public void onPageBack() {
                    // A back request from the page is handed to the host activity instead of being
                    // handled here.
                    getActivity().onBackPressed();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every URL itself.
                    return false;
                }

                @Override
                public void onBlankRedirectOtherPage() {

                }

                @Override
                public void onReceivedTitle(String title) {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStartGame() {

                }
            });
            Activity activity = getActivity();
            // The host intent is null when the fragment has no activity, and attach receives it as
            // it is.
            Intent intent = activity != null ? activity.getIntent() : null;
            webView.attach(activity, mErrorView, mProgressBar, intent);
            webView.setLoadingBar();
            webView.startLoad(mHomeTab.getUrl());
        }
    }

    /**
     * Set only by the delayed preload in onViewCreated; its only job is to stop onStart from
     * preloading as well.
     */
    private boolean isLoad = false;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Nulling after destroy makes the lifecycle callbacks and later checks see no WebView.
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        WorldApplication.Companion.getInstance().unregisterActivityLifecycleCallbacks(activityLife);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView history consumed the back press; otherwise the base class
        // decides.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mResumed && selected) {
            clearTabUnreadMessage();
        }
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Showing the tab forces a load, so a tab that was never preloaded, for example while
        // logged out, gets its WebView on first display.
        if(isVisibleToUser) {
            loadWebView();
        }
        if (webView != null) {
            if (isVisibleToUser) {
                webView.onAppear();
            } else {
                webView.onDisappear();
            }
        }
    }

    @Override
    public String getIdentifier() {
        return mHomeTab.getIdentifier();
    }

    @Override
    public String getTabButtonOffSrc() {
        return mHomeTab.getIcon();
    }

    @Override
    public String getTabButtonOnSrc() {
        return mHomeTab.getIconSelected();
    }

    @Override
    public String getButtonTitle(Context context) {
        return mHomeTab.getTitle();
    }

    @Override
    public String getBadge() {
        return mHomeTab.getBadge();
    }

    private void clearTabUnreadMessage() {

    }

    @Override
    public void onTop(boolean top) {
        super.onTop(top);

        // The top flag is not consulted here: any call while the WebView exists asks the page to
        // scroll to its top.
        if (isAdded() && webView != null) {
            webView.onScrollTop();
        }
    }

    @Override
    public void refreshTheme(boolean isDark) {
        super.refreshTheme(isDark);
    }


    private void setListener() {
        // A tap on the error view retries with a reload only when the network reports itself
        // available; otherwise the tap does nothing.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    webView.reload();
                }
            }
        });

        mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startNetworkSettingActivity(getContext());
            }
        });
    }
}
