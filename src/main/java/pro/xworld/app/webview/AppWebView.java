/*
 * Extends the base web view with a native bridge that page scripts call by method name. A private
 * provider registered in attach answers each call through its JsCall. Results from screens
 * launched for Google sign-in, the usage permissions, screen-capture consent and Drive sign-in
 * come back through onActivityResult. Requests that need a permission first are parked in fields,
 * then replayed from onActivityResult once the grant arrives, and destroy releases whatever is
 * still parked. Game partner data passes from finishGame to getPartnerParm through the shared
 * InfoHelper singleton.
 */
package pro.xworld.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;
import pro.xworld.app.biometric.BiometricCreator;
import pro.xworld.app.biometric.BiometricInterface;
import pro.xworld.app.biometric.BiometricProvider;
import pro.xworld.app.net.bean.LoginResult;
import pro.xworld.app.notify.SAUtils;
import pro.xworld.app.pay.PasswordDialog;
import pro.xworld.app.pay.PayPasswordDialog;
import pro.xworld.app.ui.BaseActivity;
import pro.xworld.app.ui.IBaseActivity;
import pro.xworld.app.ui.web.TransparentWebViewActivity;
import pro.xworld.app.utils.DriveManager;
import pro.xworld.app.utils.GsonUtils;
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.utils.Utils;
import pro.xworld.app.views.CapturePermissionDialog;
import pro.xworld.app.webview.jsbridge.JSRequestData;
import pro.xworld.app.webview.jsbridge.JSResponseData;
import pro.xworld.app.webview.jsbridge.JsCall;
import pro.xworld.app.webview.jsbridge.JsMethod;
import pro.xworld.usagewindow.PackageUtils;
import pro.xworld.usagewindow.UsageWindowManager;
import pro.xworld.usagewindow.usagereport.UsageReportHelper;

/**
 * Call attach before any bridge method can reach the usage-window or drive managers, and call
 * destroy to release page calls that are still waiting.
 */
public class AppWebView  extends XWebView {
    /**
     * A single provider instance whose methods read and write the outer fields below, so parked
     * requests are shared between the bridge and onActivityResult.
     */
    private final JsProvider mJsProvider = new JsProvider();

    /**
     * Passed to requestIdToken in googleLogin and sent back to the page as client_id next to the
     * token on success.
     */
    private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Matched in onActivityResult to route the sign-in result; it must not collide with 203, 101
     * or the usage-window request codes handled there.
     */
    private static final int RQ_LOGIN_GOOGLE = 202;
    /**
     * Page call waiting for the sign-in outcome; it is answered once and then cleared, so a second
     * googleLogin before the result arrives replaces the earlier waiting call.
     */
    private JsCall mGoogleLoginJsCall;

    /**
     * Created in attach only when an activity is given; while it is null the bridge methods answer
     * 'webview destroyed.'
     */
    private UsageWindowManager mUsageWindowManager;
    /**
     * openAppTask request parked while the permission screen is open; replayed from
     * onActivityResult if the permission is then granted.
     */
    private JSRequestData mOpenAppRequestData;

    /**
     * openAppCaptureTask request parked while either the usage permission or the screen-capture
     * consent is pending.
     */
    private JSRequestData mAppCaptureRequestData;
    private static final int RQ_MEDIA_PROJECTIONLOGIN = 203;
    /**
     * Consent from the screen-capture prompt; once both fields are set, later capture tasks start
     * without prompting again for the life of this view.
     */
    private Integer mediaProjectionResultCode;
    private Intent mediaProjectionData;

    /**
     * Created next to the usage-window manager in attach, and receives the result for request code
     * 101.
     */
    private DriveManager driveManager;

    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void attach(Activity activity, View rootView, ProgressBar progressBar, Intent intent) {
        // The parent attach runs first so the view is fully set up before the provider is
        // registered under its bridge name.
        super.attach(activity, rootView, progressBar, intent);
        addJsProvider("xworld", mJsProvider);
        if (activity != null) {
            mUsageWindowManager = new UsageWindowManager(activity, this);
            // Registering both request codes makes the activity send their results back to this
            // view's onActivityResult, where the parked open or capture request is replayed.
            if (activity instanceof IBaseActivity) {
                ((IBaseActivity) activity).setRequestCodeCallback(
                        mUsageWindowManager.getREQUEST_DIALOG_PERMISSION(), this);
                ((IBaseActivity) activity).setRequestCodeCallback(
                        mUsageWindowManager.getREQUEST_USAGE_PERMISSION(), this);
            }
            driveManager = new DriveManager(activity, this);
        }
        // Runs even when activity was null; the helper then does nothing because no manager
        // exists.
        setUsageWindowData(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the parent and the usage-window manager first; the branches below
        // act only on the codes this class owns.
        super.onActivityResult(requestCode, resultCode, data);
        if (mUsageWindowManager != null) {
            mUsageWindowManager.onActivityResult(requestCode, resultCode, data);

            // After either permission screen returns, the permission is re-checked instead of
            // trusting resultCode. A parked open-app request wins over a parked capture request,
            // and the other one stays parked.
            if (requestCode ==  mUsageWindowManager.getREQUEST_DIALOG_PERMISSION() ||
                    requestCode ==  mUsageWindowManager.getREQUEST_USAGE_PERMISSION()) {
                if (mUsageWindowManager.hasPermission()) {
                    SAUtils.Companion.reportClick(getContext(),
                            "appHome", "float_permission", "float_permission_success");
                    if (mOpenAppRequestData != null) {
                        mJsProvider.openAppTask(mOpenAppRequestData);
                        mOpenAppRequestData = null;
                    } else if (mAppCaptureRequestData != null) {
                        mJsProvider.openCaptureTask(mAppCaptureRequestData);
                        mAppCaptureRequestData = null;
                    }
                }
            }
        }

        // Each outcome closes the progress dialog that googleLogin opened before answering the
        // page, whether an account, a null account or an ApiException comes back.
        if (requestCode == RQ_LOGIN_GOOGLE) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // A null account is answered exactly like a thrown ApiException, with the -1
                // 'login failed.' reply.
                if (account != null) {
                    Log.d("AppWebView","firebaseAuthWithGoogle:" + account.getId());
                    Activity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    }
                    onGoogleLoginSuccess(account.getIdToken());
                } else {
                    Activity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    }
                    onGoogleLoginFailed();
                }
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w("AppWebView", "Google sign in failed", e);
                Activity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgressDialog();
                }
                onGoogleLoginFailed();
            }
        } else if (requestCode == RQ_MEDIA_PROJECTIONLOGIN) {
            // On consent the code and data are cached, then the parked capture request is
            // replayed; openCaptureTask now finds the cached values and starts capture directly.
            if (resultCode == Activity.RESULT_OK) {
                mediaProjectionResultCode = resultCode;
                mediaProjectionData = data;
                if (mAppCaptureRequestData != null) {
                    mJsProvider.openCaptureTask(mAppCaptureRequestData);
                    mAppCaptureRequestData = null;
                }
            } else {
                if (mAppCaptureRequestData != null) {
                    mAppCaptureRequestData.getJsCall()
                            .callback(JSResponseData.failedResponse(-1, "no permission."));
                }
            }
            // Only a denial still has a parked request at this point, because the success branch
            // already cleared it; its call is released after the failure reply.
            if (mAppCaptureRequestData != null) {
                mAppCaptureRequestData.getJsCall().destroy();
                mAppCaptureRequestData = null;
            }

        } else if (requestCode == 101) {
            // Google Drive sign-in result
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The drive manager sees a result only if attach created it; a cancelled result or
                // one without data goes to handleNoResultCallback.
                if(driveManager != null) {
                    driveManager.handleDriveSignInResultData(data);
                }
            } else {
                if(driveManager != null) {
                    driveManager.handleNoResultCallback();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Parked calls are released after the parent teardown, so a result arriving later finds
        // nothing to answer.
        super.destroy();
        if (mGoogleLoginJsCall != null) {
            mGoogleLoginJsCall.destroy();
            mGoogleLoginJsCall = null;
        }
        if (mOpenAppRequestData != null) {
            mOpenAppRequestData.getJsCall().destroy();
            mOpenAppRequestData = null;
        }
        if (mAppCaptureRequestData != null) {
            mAppCaptureRequestData.getJsCall().destroy();
            mAppCaptureRequestData = null;
        }
    }

    @Override
    public void startLoad(String cuUrl) {
        super.startLoad(cuUrl);

        // Set after the parent load, so the field holds the URL most recently passed to startLoad.
        mStartOriginUrl = cuUrl;
    }

    @Override
    public void onAppear() {
        Log.d("AppWebView","onAppear");
        // The page is told only once loading has finished; during a load the event is skipped, not
        // queued.
        if (!isLoading()) {
            JSONObject appearJson = new JSONObject();
            try {
                // If put throws, the event is still sent with an empty JSON object.
                appearJson.put("user_id", ConfigHelp.getInstance(getContext()).getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The payload is JSON text, for example {"user_id":42} for a stored user id of 42.
            excuteJavascript("vnnative.onappear", appearJson.toString());
        }
    }

    /**
     * Returns the id token with the client id it was issued for, then clears the waiting call so
     * one sign-in answers one request.
     */
    private void onGoogleLoginSuccess(String idToken) {
        if (mGoogleLoginJsCall != null) {
            JsonObject result = new JsonObject();
            result.addProperty("client_id", GOOGLE_CLIENT_ID);
            result.addProperty("token", idToken);
            mGoogleLoginJsCall.callback(JSResponseData.successResponse(result));
            mGoogleLoginJsCall.destroy();
            mGoogleLoginJsCall = null;
        }
    }

    /**
     * Nothing is sent if no page call is waiting, for example after destroy.
     */
    private void onGoogleLoginFailed() {
        if (mGoogleLoginJsCall != null) {
            mGoogleLoginJsCall.callback(JSResponseData.failedResponse(-1, "login failed."));
            mGoogleLoginJsCall.destroy();
            mGoogleLoginJsCall = null;
        }
    }

    /**
     * Forwards the launching intent; skipped when attach had no activity or no intent.
     */
    private void setUsageWindowData(Intent intent) {
        if (mUsageWindowManager != null && intent != null) {
            mUsageWindowManager.setIntent(intent);
        }
    }

    /**
     * Bridge methods exposed to the page under their JsMethod names. Each answers through the
     * request's JsCall, and methods that return early on a null activity send no reply at all.
     */
    private class JsProvider extends AppJsProvider {

        @SuppressWarnings("unused")
        @JsMethod(name = "close", permission = 0L)
        public void pageClose(JSRequestData requestData) {
            // Only listeners of the subclass type are told; plain OnActionListener registrations
            // are skipped. The page gets an empty success after the loop.
            for (OnActionListener listener : mOnActionListeners) {
                if (listener instanceof OnWebViewActionListener) {
                    ((OnWebViewActionListener)listener).onPageClose();
                }
            }
            JSResponseData responseData = JSResponseData.successResponse(new JsonObject());
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "back", permission = 0L)
        public void pageBack(JSRequestData requestData) {
            // Same dispatch as close, but calling onPageBack.
            for (OnActionListener listener : mOnActionListeners) {
                if (listener instanceof OnWebViewActionListener) {
                    ((OnWebViewActionListener)listener).onPageBack();
                }
            }
            JSResponseData responseData = JSResponseData.successResponse(new JsonObject());
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "hasWindowPermission", permission = 0L)
        public void hasWindowPermission(JSRequestData requestData) {
            // The codes tell the page why: -1 when attach had no activity, -2 when the permission
            // is missing, success otherwise.
            JSResponseData responseData;
            if (mUsageWindowManager == null) {
                responseData = JSResponseData.failedResponse(-1, "webview destroyed.");
            } else if (!mUsageWindowManager.hasPermission()) {
                responseData = JSResponseData.failedResponse(-2, "no permission.");
            } else {
                responseData = JSResponseData.successResponse(new JsonObject());
            }
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "openAppTask", permission = 0L)
        public void openAppTask(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }
            JsonObject params = requestData.getParams();
            // Checks run in this order: package name, product id, installation, permission. The
            // first failure answers the page and stops.
            String packageName = GsonUtils.optString(params, "packageName", null);
            if (TextUtils.isEmpty(packageName)) {
                requestData.getJsCall()
                        .callback(JSResponseData.failedResponse(-1, "packageName is empty."));
                return;
            }

            // main_task_id defaults to 0 and is not validated, unlike product_id: a request with
            // no product_id reads 0 and is rejected with 'product_id is zero.'
            long maintTaskId = GsonUtils.optLong(params, "main_task_id", 0L);
            long productId = GsonUtils.optLong(params, "product_id", 0L);
            if (productId <= 0) {
                requestData.getJsCall()
                        .callback(JSResponseData.failedResponse(-1, "product_id is zero."));
                return;
            }
            // Passing need_check_install false skips the installed-package check.
            boolean needCheckInstall = GsonUtils.optBoolean(params, "need_check_install", true);
            if (needCheckInstall) {
                if (!PackageUtils.isPackageInstalled(activity, packageName)) {
                    requestData.getJsCall()
                            .callback(JSResponseData.failedResponse(-1, "not installed."));
                    return;
                }
            }

            // Passing need_permission false launches the package directly, without the usage
            // window and without the tracking values below.
            boolean needPermission = GsonUtils.optBoolean(params, "need_permission", true);
            if (needPermission) {
                if (mUsageWindowManager == null) {
                    requestData.getJsCall()
                            .callback(JSResponseData.failedResponse(-1, "webview destroyed."));
                    mOpenAppRequestData = requestData;
                    return;
                } else if (!mUsageWindowManager.hasPermission()) {
                    // The page hears 'no permission.' at once, the permission screen opens, and
                    // the request is parked; onActivityResult replays this method with it if the
                    // grant comes through.
                    requestData.getJsCall()
                            .callback(JSResponseData.failedResponse(-1, "no permission."));
                    mUsageWindowManager.checkPermission();
                    mOpenAppRequestData = requestData;
                    return;
                } else {
                    // All tracking values are optional: absent strings pass as null and absent ids
                    // as 0.
                    String userName = GsonUtils.optString(params, "username", null);
                    String avatarUrl = GsonUtils.optString(params, "head_url", null);
                    String gameUrl = GsonUtils.optString(params, "xworld_game_url", null);
                    long userId = GsonUtils.optLong(params, "user_id", 0L);

                    String clickId = GsonUtils.optString(params, "click_id", null);
                    String gid = GsonUtils.optString(params, "gid", null);

                    long taskId = GsonUtils.optLong(params, "task_id", 0L);
                    mUsageWindowManager.startGame(true, packageName, userId, userName, avatarUrl, gameUrl, maintTaskId, taskId, productId, gid, clickId);
                }
            } else {
                PackageUtils.launchPackage(activity, packageName);
            }

            // Reached only after one of the two launch paths ran; every early return above has
            // already answered.
            requestData.getJsCall().callback(JSResponseData.successResponse(new JsonObject()));

            // Listeners hear onStartGame only after the page has its success reply.
            for (OnActionListener listener : mOnActionListeners) {
                if (listener instanceof OnWebViewActionListener) {
                    ((OnWebViewActionListener)listener).onStartGame();
                }
            }
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "openAppCaptureTask", permission = 0L)
        public void openCaptureTask(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }
            JsonObject params = requestData.getParams();
            // Unlike openAppTask, the install and permission checks here are mandatory, with no
            // flags to skip them.
            String packageName = GsonUtils.optString(params, "packageName", null);

            if (TextUtils.isEmpty(packageName)) {
                requestData.getJsCall()
                        .callback(JSResponseData.failedResponse(-1, "packageName is empty."));
                return;
            }
            if (!PackageUtils.isPackageInstalled(activity, packageName)) {
                requestData.getJsCall()
                        .callback(JSResponseData.failedResponse(-1, "not installed."));
                return;
            }

            if (mUsageWindowManager == null) {
                requestData.getJsCall()
                        .callback(JSResponseData.failedResponse(-1, "webview destroyed."));
                mAppCaptureRequestData = requestData;
                return;
            } else if (!mUsageWindowManager.hasPermission()) {
                requestData.getJsCall()
                        .callback(JSResponseData.failedResponse(-1, "no permission."));
                mUsageWindowManager.checkPermission();
                mAppCaptureRequestData = requestData;
                return;
            }

            long userId = GsonUtils.optLong(params, "user_id", 0);
            String userSecretKey = GsonUtils.optString(params, "user_secret_key", null);
            long areneId = GsonUtils.optLong(params, "arena_id", 0);

            // Any JSON value is forwarded as its JSON text, so a string input keeps its quotes. A
            // missing key makes get return null, the exception is swallowed and userInput stays
            // null.
            String userInput = null;
            try {
                userInput = params.get("user_input").toString();
            } catch (Exception e) {

            }

                    // Consent cached from an earlier prompt lets capture start at once; without it
                    // a confirmation dialog comes first.
                    if (mediaProjectionResultCode != null && mediaProjectionData != null) {
                        mUsageWindowManager.startCaptureGame(packageName, userId, userSecretKey,
                                areneId, userInput, mediaProjectionResultCode, mediaProjectionData);
                        requestData.getJsCall().callback(JSResponseData.successResponse(new JsonObject()));

                        for (OnActionListener listener : mOnActionListeners) {
                            if (listener instanceof OnWebViewActionListener) {
                                ((OnWebViewActionListener)listener).onStartGame();
                            }
                        }
                    } else {
                        // Without an IBaseActivity the result cannot be routed back, so no dialog
                        // is shown and the page gets no reply.
                        if (activity instanceof  IBaseActivity) {
                            CapturePermissionDialog dialog = new CapturePermissionDialog(activity);
                            // Confirming opens the system screen-capture prompt with code 203 and
                            // parks the request for replay in onActivityResult.
                            dialog.setOnSureListener(v -> {
                                MediaProjectionManager mediaProjectionManager =
                                        (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                ((IBaseActivity)activity).startActivityForResult(
                                        mediaProjectionManager.createScreenCaptureIntent(),
                                        RQ_MEDIA_PROJECTIONLOGIN,AppWebView.this);
                                mAppCaptureRequestData = requestData;
                            });
                            // Cancelling answers with the same -1 'no permission.' used when the
                            // system prompt is denied.
                            dialog.setOnCancelListener(dialog1 -> {
                                requestData.getJsCall()
                                        .callback(JSResponseData.failedResponse(-1, "no permission."));
                            });
                            dialog.show();
                        }
                    }
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "googleLogin", permission = 0L)
        public void googleLogin(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            // requestIdToken makes the returned account carry the id token that
            // onGoogleLoginSuccess passes to the page.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(GOOGLE_CLIENT_ID)
                    .build();

            // Only an IBaseActivity can route the result back here; for other activities nothing
            // is launched and the page gets no reply.
            if (activity instanceof IBaseActivity) {
                // The call is stored before the sign-in screen starts so onActivityResult can find
                // it.
                mGoogleLoginJsCall = requestData.getJsCall();
                mGoogleSignInClient = GoogleSignIn.getClient(activity.getApplicationContext(), gso);
                Intent signInInent = mGoogleSignInClient.getSignInIntent();

                ((IBaseActivity) activity).startActivityForResult(signInInent, RQ_LOGIN_GOOGLE, AppWebView.this);
                // The progress dialog stays up until onActivityResult closes it on every outcome.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressDialog(null, true);
                }
            }
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "jumpCplOffer")
        public void jumpCplOffer(JSRequestData requestData) {
            JsonObject params = requestData.getParams();
            // Stored in inherited fields before reportLoad runs; missing values become an empty
            // link and offer id 0.
            mLink = GsonUtils.optString(params, "link", "");
            mOfferId = GsonUtils.optLong(params, "offer_id", 0L);
            reportLoad("item_click", "offer_link", false);
            JSResponseData responseData = JSResponseData.successResponse(new JsonObject());
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "finishGame")
        public void finishGame(JSRequestData requestData) {
            JsonObject params = requestData.getParams();
            String relayData = GsonUtils.optString(params, "relay_data", "");
            String score = GsonUtils.optString(params, "score", "");

            // Values are parked in the shared InfoHelper singleton for getPartnerParm to read from
            // the next page. An absent relay_data is stored as empty, which makes
            // showTransparentWebView close the activity instead.
            InfoHelper.Companion.getInstance().setTempPartnerRelayData(relayData);
            InfoHelper.Companion.getInstance().setTempPartnerScore(score);
            Log.d("finishGame", "relayData: " + relayData + ", score: " + score);
            // No reply is sent here, and showTransparentWebView finishes the current activity on
            // either path.
            showTransparentWebView(requestData);
        }

        //get partner parm
        @SuppressWarnings("unused")
        @JsMethod(name = "getPartnerParm")
        public void getPartnerParm(JSRequestData requestData) {
            // Reads the values finishGame stored and then clears them, so a second call returns
            // empty strings; is_test is always false.
            JsonObject params = new JsonObject();
            params.addProperty("relay_data", InfoHelper.Companion.getInstance().getTempPartnerRelayData());
            params.addProperty("score", InfoHelper.Companion.getInstance().getTempPartnerScore());
            params.addProperty("is_test", false);
            JSResponseData responseData = JSResponseData.successResponse(params);
            requestData.getJsCall().callback(responseData);
            InfoHelper.Companion.getInstance().setTempPartnerRelayData("");
            InfoHelper.Companion.getInstance().setTempPartnerScore("");
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "checkFinger")
        public void checkFinger(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            // Only reports whether biometrics are supported; no prompt is shown.
            BiometricProvider biometricProvider = new BiometricProvider(activity, true);

            JsonObject params = new JsonObject();
            params.addProperty("support_finger", biometricProvider.supportBiometric());
            JSResponseData responseData = JSResponseData.successResponse(params);
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "checkFingerSavedData")
        public void checkFingerSavedData(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            String fingerData = ConfigHelp.getInstance(activity).getUserFingerData();
            String ivData = ConfigHelp.getInstance(activity).getUserCipherIvData();

            boolean hasFingerData = false;
            // Both the stored finger data and its cipher IV must be non-empty; either one alone
            // counts as no saved data.
            if (!TextUtils.isEmpty(fingerData) && !TextUtils.isEmpty(ivData)) {
                hasFingerData = true;
            }

            JsonObject params = new JsonObject();
            params.addProperty("has_finger_data", hasFingerData);
            JSResponseData responseData = JSResponseData.successResponse(params);
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "loadFinger")
        public void loadFinger(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            JsonObject params = requestData.getParams();
            String fingerData = GsonUtils.optString(params, "finger_data", "");

            // One result object is shared by both callbacks, and each fills it before replying.
            JsonObject object = new JsonObject();
            BiometricCreator biometricCreator = new BiometricCreator(activity);
            // Success answers code 0 with the data the biometric prompt returns for finger_data,
            // which is empty when absent.
            biometricCreator.showBiometric(fingerData, fingerSaveData -> {
                object.addProperty("code", 0);
                object.addProperty("msg", "success");
                object.addProperty("finger_save_data", fingerSaveData);
                requestData.getJsCall().callback(JSResponseData.successResponse(object));
                return null;
            }, (errorCode, message) -> {
                // Errors are passed on only for codes that isSpecifiedCode accepts, still inside a
                // success response carrying the error code; other errors leave the page without a
                // reply.
                if (BiometricInterface.Companion.isSpecifiedCode(errorCode)) {
                    object.addProperty("code", errorCode);
                    object.addProperty("msg", message);
                    requestData.getJsCall().callback(JSResponseData.successResponse(object));
                }
                return null;
            });
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "showPayDialog")
        public void showPayDialog(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            JsonObject params = requestData.getParams();
            // has_password defaults to true; false first opens PasswordDialog, and its callback
            // continues with the type-0 dialog.
            boolean isSetPassword = GsonUtils.optBoolean(params, "has_password", true);
            if (!isSetPassword) {
                PasswordDialog passwordDialog = new PasswordDialog(activity);
                passwordDialog.show(id -> {
                    showPay(activity, 0, requestData);
                    return null;
                });
            } else {
                // With a password already set the type-2 dialog opens directly; showPay shows how
                // type 0 leads to it.
                showPay(activity, 2, requestData);
            }
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "checkDriveFile")
        public void checkDriveFile(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            JsonObject params = requestData.getParams();
            // is_save_file defaults to true, so a bare call saves drive_content under
            // drive_file_name; false reads drive_file_id instead.
            boolean result = GsonUtils.optBoolean(params, "is_save_file", true);
            String driveFileId = GsonUtils.optString(params, "drive_file_id", "");
            String driveFileName = GsonUtils.optString(params, "drive_file_name", "");
            String driveContent = GsonUtils.optString(params, "drive_content", "");

            // Without a manager the method returns with no reply to the page.
            if(driveManager == null) {
                return;
            }

            // The request's parameters are captured here so onDriveHandle can pick save or read,
            // while onDriveCallback is the only path that answers the page.
            driveManager.checkDriveSignIn(new DriveManager.DriveCallback() {
                @Override
                public void onDriveCallback(int resultCode, String fileId, String data) {

                    JsonObject object = new JsonObject();
                    object.addProperty("code", resultCode);
                    // The returned data is Base64-encoded before it is sent, and code carries the
                    // manager's result code inside a success response.
                    object.addProperty("drive_save_content", Utils.encodeByBase64(data));
                    object.addProperty("drive_save_file_id", fileId);
                    JSResponseData responseData =JSResponseData.successResponse(object);
                    requestData.getJsCall().callback(responseData);
                }

                @Override
                public void onDriveHandle() {
                    // Re-checked when the callback runs; if the manager is null, nothing is saved
                    // or read and the page gets no reply.
                    if(driveManager == null) {
                        return;
                    } else {
                        if(result) {
                            driveManager.saveContentToDrive(driveFileName, driveContent);
                        } else {
                            driveManager.readContentFromDrive(driveFileId);
                        }
                    }
                }
            });
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "onLoginResult", permission = 0L)
        public void onLoginResult(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }
            // webLogin runs before the result is built and the activity is finished.
            webLogin(requestData);
            //return the login result to the calling activity and close this one
            JsonObject params = requestData.getParams();
            long userId = GsonUtils.optLong(params, "user_id", 0L);
            String userLogin = GsonUtils.optString(params, "user_login", null);
            String userSecret = GsonUtils.optString(params, "secret_key", null);
            boolean isNewUser = GsonUtils.optBoolean(params, "is_new_account", false);
            String username = GsonUtils.optString(params, "username", null);

            // Absent fields become 0, null or false. The result goes back to the activity that
            // started this one, which then finishes, so no reply is sent to the page.
            LoginResult result = new LoginResult(isNewUser, userSecret, userId, userLogin, username);

            Intent intent = new Intent();
            intent.putExtra("login_result", result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "initFrameFinished")
        public void initFrameFinished(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            JsonObject params = requestData.getParams();
            boolean hasInitFrames = GsonUtils.optBoolean(params, "frame_inited", false);
            // The bar is hidden only when the page reports frame_inited and this view was set up
            // with a loading bar; the reply is sent either way.
            if (hasInitFrames) {
                if (isLoadingBar && mProgressBar != null) {
                    mProgressBar.setVisibility(GONE);
                }
            }
            JSResponseData responseData = JSResponseData.successResponse(new JsonObject());
            requestData.getJsCall().callback(responseData);
        }

        @SuppressWarnings("unused")
        @JsMethod(name = "reportEncryptData")
        public void reportEncryptData(JSRequestData requestData) {
            Activity activity = requestData.getActivity();
            if (activity == null) {
                return;
            }

            JsonObject params = requestData.getParams();
            long userId = GsonUtils.optLong(params, "user_id", 0L);
            String secretKey = GsonUtils.optString(params, "user_secret_key", null);

            HashMap<String, String> headMap = new HashMap<>();
            // Both auth headers are sent only when the user id is positive and the secret key
            // non-empty; otherwise the report goes out without them.
            if (userId > 0 && !TextUtils.isEmpty(secretKey)) {
                headMap.put("User-Id", String.valueOf(userId));
                headMap.put("User-Secret-Key", secretKey);
            }

            String reportData = null;
            try {
                // The JSON text of report_data is passed to Utils.decode; a missing key or a
                // decode error leaves reportData null, and the report is still attempted.
                reportData = Utils.decode(params.get("report_data").toString());
            } catch (Exception e) {

            }
            UsageReportHelper reportHelper = new UsageReportHelper(headMap);
            reportHelper.reportPvp(reportData, response -> {
                JsonObject resultParams = new JsonObject();
                // A null response becomes code -1 'error'; otherwise the server's code and a
                // Base64-encoded message are returned, always inside a success response.
                if (response == null) {
                    resultParams.addProperty("code", -1);
                    resultParams.addProperty("msg", "error");
                } else {
                    resultParams.addProperty("code", response.getCode());
                    resultParams.addProperty("msg", Utils.encodeByBase64(response.getMessage()));
                }
                requestData.getJsCall().callback(JSResponseData.successResponse(resultParams));
                return null;
            });
        }

        /**
         * With has_password false the chain is PasswordDialog, then the type-0 dialog, whose
         * callback opens the type-2 dialog. Only the type-2 callback answers the page, and only
         * when the check token is non-empty.
         */
        private void showPay(Activity activity, int type, JSRequestData requestData) {
            PayPasswordDialog dialog = PayPasswordDialog.Companion.create(activity, type,
                    (orderIds, checkToken) -> {
                        if (type == 0) {
                            showPay(activity, 2, requestData);
                        } else {
                            if (!TextUtils.isEmpty(checkToken)) {
                                JsonObject params = new JsonObject();
                                params.addProperty("check_token", checkToken);
                                JSResponseData responseData = JSResponseData.successResponse(params);
                                requestData.getJsCall().callback(responseData);
                            }
                        }
                        return null;
                    });

            // create may return null, in which case nothing is shown and the page gets no reply.
            if (dialog != null) {
                dialog.show();
            }
        }

    }

    /**
     * Listener subtype that the bridge looks for when it sends close, back and game-start events;
     * plain OnActionListener registrations never receive them.
     */
    public static abstract class OnWebViewActionListener implements XWebView.OnActionListener {
        public abstract void onStartGame();
    }

    private void showTransparentWebView(JSRequestData requestData) {
        // Falls back to the view's own activity when the request has none; with neither, nothing
        // happens.
        Activity activity = requestData.getActivity();
        if (activity == null) {
            activity = getActivity();
            if (activity == null){
                return;
            }
        }
        // Empty relay data means finishGame had nothing to pass on, so a toast is shown and the
        // current activity closes without opening the popup page.
        if (TextUtils.isEmpty(InfoHelper.Companion.getInstance().getTempPartnerRelayData())) {
            Toast.makeText(activity, R.string.get_score_failed, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        // The popup page gets a full-screen transparent window with no title bar, progress bar or
        // pinned close button, and the current activity then finishes so the popup replaces it.
        Intent intent = TransparentWebViewActivity.createIntent(activity,
                InfoHelper.Companion.getInstance().getH5PopUrl(),
                true,
                true);

        intent.putExtra("fullscreen", true);
        intent.putExtra("show_titlebar", false);
        intent.putExtra("show_progressbar", false);
        intent.putExtra("pin_close", false);
        intent.putExtra("statusbar_light", true);
        intent.putExtra("transparent", true);
        activity.startActivity(intent);
        activity.finish();
    }

}
