/*
 * Opens a popup window that a parent WebView asked for, hosted in a WebView inside a
 * non-cancelable AlertDialog. show inflates the layout and ties the progress bar to page
 * callbacks. It then configures the popup's settings and user agent, builds and shows the dialog,
 * and enables cookies. Last, it hands the popup WebView to the parent through the Message's
 * WebViewTransport. The back key walks the popup's history through canGoBack and goBack, and
 * closes the dialog once there is none left. Both dismiss and the dialog's dismiss listener
 * destroy the WebView and null the fields, so canGoBack returns false afterwards.
 */
package pro.xworld.app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import pro.xworld.app.R;
import pro.xworld.app.net.base.UserAgentManager;

public class WebViewDialog {

    private AlertDialog dialog;

    private WebView popupWebView;

    private ProgressBar mProgressBar;
    /**
     * Precondition: message.obj must hold a WebView.WebViewTransport, or the cast near the end
     * throws ClassCastException. Each call overwrites the dialog, popupWebView and mProgressBar
     * fields.
     */
    public void show(Activity activity, WebView parentWxWebView, Message message) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_webview,null,false);
        FrameLayout fr = view.findViewById(R.id.framelayout);
        mProgressBar = fr.findViewById(R.id.loading_progress);
        // The close button goes through dismiss(), which destroys the WebView before it closes the
        // dialog.
        view.findViewById(R.id.close).setOnClickListener( v -> dismiss());
        popupWebView = view.findViewById(R.id.webview);
        popupWebView.setVerticalScrollBarEnabled(false);
        popupWebView.setHorizontalScrollBarEnabled(false);
        popupWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // At 100 the bar becomes INVISIBLE and keeps its layout space, while
                    // onPageFinished and the error callbacks use GONE, so whichever callback runs
                    // last decides the final layout.
                    if (newProgress == 100) {

                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);

                    }
                }

            }

            // Runs when the page closes its own window, for example through window.close(), and
            // closes the whole dialog.
            @Override
            public void onCloseWindow(WebView window) {
                dismiss();
            }
        });
        popupWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            // Returns the default decision, so the popup WebView loads every navigation itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        popupWebView.getSettings().setJavaScriptEnabled(true);
        popupWebView.getSettings().setSaveFormData(true);
        popupWebView.getSettings().setEnableSmoothTransition(true);
        // Removes every "; wv" substring from the user agent, so "(Linux; Android 10; wv)" becomes
        // "(Linux; Android 10)". When the manager returns null, the WebView keeps its default user
        // agent.
        String userAgent = UserAgentManager.getUserAgent(activity);
        if(userAgent != null) {
            String userAgentString = userAgent.replace("; wv","");
            popupWebView.getSettings().setUserAgentString(userAgentString);
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("")
                .setView(view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal. After dismiss() has already destroyed the
                        // WebView and nulled the field, this check skips a second destroy.
                        if (popupWebView != null) {
                            try {
                                popupWebView.destroy();
                                popupWebView = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // Because the dialog cannot be cancelled, the back key never closes it on its own; the key
        // listener below decides between going back in history and dismissing.
        dialog.setCancelable(false);
        // Clearing these window flags lets the soft keyboard appear for text fields inside the web
        // page shown in the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the ACTION_UP back event is handled and consumed, so a single press acts once.
            // Every other key event returns false and passes through.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (canGoBack()) {
                    goBack();
                } else {
                    dismiss();
                }
                return true;
            }
            return false;
        });
        dialog.show();
        // Cookies, including third-party cookies on API 21 and above where that call exists, are
        // enabled for both the popup and the parent before the popup is handed over.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(popupWebView, true);
            cookieManager.setAcceptThirdPartyCookies(parentWxWebView, true);
        }
        WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
        transport.setWebView(popupWebView);
        // Sending the message is what lets the parent WebView start loading the popup's content
        // into popupWebView, so it must come after all configuration.
        message.sendToTarget();
    }

    /**
     * Returns false once the dialog is closed or the WebView has been destroyed.
     */
    public boolean canGoBack() {
        if (!isShowing()) {
            return false;
        }
        if (popupWebView == null) {
            return false;
        }

        return popupWebView.canGoBack();
    }

    public void goBack() {
        popupWebView.goBack();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Destroys the WebView first and then dismisses the dialog, so the dismiss listener sees null
     * and does nothing. Exceptions are only printed; if destroy throws, the field stays set.
     */
    public void dismiss() {
        if (popupWebView != null) {
            try {
                popupWebView.destroy();
                popupWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
