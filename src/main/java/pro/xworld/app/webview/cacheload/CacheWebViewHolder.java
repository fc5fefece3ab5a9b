/*
 * Keeps a small stack of pre-built AppWebView instances so pages open faster, and preloads links
 * in throwaway WebViews whose requests go through WebCacheInterceptor. init stores the Application
 * and adds an idle handler on the calling thread's Looper that refills the stack up to
 * CACHED_WEB_VIEW_MAX_NUM. acquireWebView pops a pooled view and points its MutableContextWrapper
 * at the caller's context, or builds a new one. preLoadWeb loads a link in an acquired view and
 * destroys that view when the page finishes.
 */
package pro.xworld.app.webview.cacheload;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Stack;

import pro.xworld.app.WorldApplication;
import pro.xworld.app.webview.AppWebView;

/**
 * @Desc 加入WebView缓存机制，加快H5加载速度，并替换相应的本地缓存资源
 */
public class CacheWebViewHolder {
    private static volatile CacheWebViewHolder INSTANCE;
    /**
     * 全局的application
     */
    private Application application;

    private static final int CACHED_WEB_VIEW_MAX_NUM = 4;
    /**
     * Holds only views created with a MutableContextWrapper, which acquireWebView's cast depends
     * on.
     */
    private final Stack<AppWebView> webViewCacheStack = new Stack<>();

    public static CacheWebViewHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (CacheWebViewHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheWebViewHolder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Needs a Looper on the calling thread, because prepareWebViewInternal registers its idle
     * handler there.
     */
    public void init(Application application) {
        this.application = application;
        prepareWebViewInternal();
    }

    /**
     * Pushes one extra view with no size check, and ignores any failure to create it.
     */
    public void prepareWebView() {
        if (null == application) {
            return;
        }
        try {
            webViewCacheStack.push(createWebView(new MutableContextWrapper(application)));
        } catch (Exception e) {
            // 加webview无论有没有成功，不用处理异常，不影响正常webview使用
        }
    }

    public AppWebView acquireWebView(Context context) {
        if (!webViewCacheStack.isEmpty()) {
            try {
                // If popping or retargeting the context fails, the code falls through and builds a
                // fresh view for the given context.
                AppWebView webView = webViewCacheStack.pop();
                ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
                return webView;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return createWebView(new MutableContextWrapper(context));
    }


    /**
     * 预加载列表链接
     */
    public void preLoadWeb(List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        if (application == null) {
            return;
        }
        // Empty entries are skipped, and each link gets its own WebView.
        for (String url : urlList) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            preLoadWeb(url);
        }
    }

    /**
     * 预加载H5页面资源
     */
    public void preLoadWeb(String link) {
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Log.v("WebViewCacheHolder", "WebViewCacheStack link: " + link);
        // The view is taken with the application context, so preloading uses up pooled views; the
        // idle handler refills them later.
        AppWebView webView = acquireWebView(application);
        webView.attach(WorldApplication.Companion.getInstance().getAppLifecycle().getResumeActivity(), null, null, null);
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.v("WebViewCacheHolder", "shouldInterceptRequest request: " + request.getUrl().toString());
                // 替换本地的资源或接口返回数据
                WebResourceResponse webResourceResponse = WebCacheInterceptor.getInstance().interceptRequest(request);
                // A non-null response from the interceptor replaces the network load; null falls
                // back to the WebView's normal loading. The String overload below does the same
                // for callers that use the older callback.
                if (webResourceResponse != null) {
                    return webResourceResponse;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.v("WebViewCacheHolder", "shouldInterceptRequest link: " + url);
                // 替换本地的资源或接口返回数据
                WebResourceResponse webResourceResponse = WebCacheInterceptor.getInstance().interceptRequest(url);
                if (webResourceResponse != null) {
                    return webResourceResponse;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("WebViewCacheHolder", "onPageFinished link: " + url);
                // Tears the view down once the page finishes: clears both clients, clears its
                // parent, turns JavaScript off and destroys it. removeAllViews removes every child
                // of that parent, not only this view. The view is not returned to the pool.
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
            }
        });
        WebCacheInterceptor.getInstance().loadUrl(webView, link);
    }

    private void prepareWebViewInternal() {
        if (webViewCacheStack.size() < CACHED_WEB_VIEW_MAX_NUM) {
            // The handler returns true, so it stays registered and adds at most one view on each
            // idle pass. For example, with 4 pooled views, taking 2 of them leads the next two
            // idle passes to push one each.
            Looper.myQueue().addIdleHandler(() -> {
                if (webViewCacheStack.size() < CACHED_WEB_VIEW_MAX_NUM) {
                    webViewCacheStack.push(createWebView(new MutableContextWrapper(application)));
                }
                return true;
            });
        }
    }

    private AppWebView createWebView(Context context) {
        return new AppWebView(context);
    }

}
