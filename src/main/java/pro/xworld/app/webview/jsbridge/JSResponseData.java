/*
 * Result sent back to the page: a numeric status, a message and optional JSON params, serialized
 * by JsCall into ret, msg and params fields.
 */
package pro.xworld.app.webview.jsbridge;

import com.google.gson.JsonObject;

public class JSResponseData {

    /**
     * Status codes grouped by tens: 0 for success, 10 and 11 for method lookup and execution
     * failures, 20 for permission denial, 30 for bad parameters.
     */
    public interface ResponseStatus {
        int RESPONSE_SUCCESS = 0;
        int RESPONSE_FAILED_NO_METHOD = 10;
        int RESPONSE_FAILED_EXCEPTION = 11; // 原生处理方法异常, msg 为具体异常信息
        int RESPONSE_FAILED_NO_PERMISSION = 20; // 无权限调用
        int RESPONSE_FAILED_PARAMS_ERROR = 30;
    }

    /**
     * Failures carry no params, so JsCall serializes the params field as JSON null.
     */
    public static JSResponseData failedResponse(int ret, String msg) {
        return new JSResponseData(ret, msg, null);
    }

    /**
     * Success always uses an empty message.
     */
    public static JSResponseData successResponse(JsonObject params) {
        return new JSResponseData(ResponseStatus.RESPONSE_SUCCESS, "", params);
    }

    // 从0开始，0为成功
    private int ret;
    // 错误消息
    private String msg;
    // 返回的参数
    private JsonObject params;

    public JSResponseData(int ret, String msg, JsonObject params) {
        this.ret = ret;
        this.msg = msg;
        this.params = params;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }
}
