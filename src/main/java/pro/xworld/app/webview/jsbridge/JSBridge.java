/*
 * Dispatches page messages to annotated native methods. At construction it scans the provider's
 * class chain by reflection and maps each @JsMethod name to its Method and required permission.
 * handle parses a message with the injected IProcessor, checks the permission for the page URL
 * through WebLevelManager, then invokes the method with the JSRequestData. Each failure after
 * parsing is reported back to the page through the request's JsCall and makes handle return false.
 * A parse failure returns false with no callback.
 */
package pro.xworld.app.webview.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import pro.xworld.app.webview.permission.WebLevelManager;

public class JSBridge {

    private static final String TAG = "JSBridge";

    private final IProcessor processor;
    private final JsProvider jsProvider;
    /**
     * Keyed by JsMethod name. The first registration wins, so a name met again while walking up
     * the hierarchy keeps the earlier Method.
     */
    private final Map<String, Method> jsProviderMethods = new HashMap<String, Method>();
    // 该Map的Key为原生页面方法名，Value为对应的权限值
    private final Map<String, Long> jsProviderPermissions = new HashMap<String, Long>();

    public JSBridge(JsProvider jsProvider, IProcessor processor) {
        this.jsProvider = jsProvider;

        this.processor = processor;

        initJsProvider();
    }

    /**
     * 初始化JsProvider
     */
    private void initJsProvider() {
        Class<?> clazz = jsProvider.getClass();
        Class<?> tempClass = clazz;
        // Each class up to, but excluding, Object is scanned. getMethods also returns inherited
        // public methods, so repeats are dropped by the containsKey check in initMethods.
        while (tempClass != null && tempClass != Object.class) {
            initMethods(tempClass);
            tempClass = tempClass.getSuperclass();
        }
    }

    /**
     * 初始化方法集
     */
    private void initMethods(Class<?> clazz) {
        // getMethods lists only public methods, so a non-public method is never registered even if
        // annotated.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            JsMethod jsMethodAnnotation = method.getAnnotation(JsMethod.class);
            if (jsMethodAnnotation != null) {
                String name = jsMethodAnnotation.name();
                long permission = jsMethodAnnotation.permission();
                // Empty names are skipped, and a name already mapped is not replaced.
                if (!TextUtils.isEmpty(name) && !jsProviderMethods.containsKey(name)) {
                    method.setAccessible(true);
                    jsProviderMethods.put(name, method);
                    jsProviderPermissions.put(name, permission);
                }
            }
        }
    }

    public boolean handle(Activity activity, WebView webView, String url, String message) {
        JSRequestData jsRequestData;
        try {
            // A parse failure yields no JSRequestData and so no JsCall to reply through; it only
            // returns false.
            jsRequestData = processor.parse(activity, webView, url, message);
        } catch (JSBridgeParseException e) {
            e.printStackTrace();
            return false;
        }
        Log.d(TAG, "jsRequestData: " + jsRequestData);

        // 先校验是否有权限访问
        String methodName = jsRequestData.getMethodName();
        // Unregistered names fall back to 0xFF as the required permission. The permission check
        // therefore runs before the missing-method case, and a page that fails it gets a
        // no-permission reply instead of method not found.
        Long permission = jsProviderPermissions.get(methodName);
        if (permission == null) {
            permission = 0xFFL;
        }
        boolean hasVisitPermission = WebLevelManager.getInstance().hasVisitPermission(url, permission);
        Log.d(TAG, String.format("%s, handle, permission: %s" , url, hasVisitPermission));
        if (!hasVisitPermission) {
            // The reply message includes the required value; for the fallback it reads need: 255.
            JSResponseData jsResponseData = JSResponseData.failedResponse(JSResponseData.ResponseStatus.RESPONSE_FAILED_NO_PERMISSION,
                    "no permission access method, need: " + permission);
            jsRequestData.getJsCall().callback(jsResponseData);
            return false;
        }

        Method method = jsProviderMethods.get(methodName);
        if (method != null) {
            try {
                // The method must take a single JSRequestData parameter. Any other signature makes
                // invoke throw, and that is reported like an exception thrown inside the method.
                method.invoke(jsProvider, jsRequestData);
                // true means only that the method was invoked; replying to the page is left to the
                // method itself.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // 返回给web异常结果
                JSResponseData jsResponseData = JSResponseData.failedResponse(
                        JSResponseData.ResponseStatus.RESPONSE_FAILED_EXCEPTION, e.getMessage());
                jsRequestData.getJsCall().callback(jsResponseData);
                return false;
            }
        } else {
            Log.w(TAG, "not found method: " + methodName);
            // 返回给web失败结果
            JSResponseData jsResponseData = JSResponseData.failedResponse(
                    JSResponseData.ResponseStatus.RESPONSE_FAILED_NO_METHOD, "method not found.");
            jsRequestData.getJsCall().callback(jsResponseData);
            return false;
        }
    }
}
