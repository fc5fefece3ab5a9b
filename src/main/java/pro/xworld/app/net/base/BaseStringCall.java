/*
 * Turns a raw response or failure into one RequestCallback call. onError maps transport failures
 * to fixed negative codes; onResponse and onResponseExpectingCode0 read a business code from the
 * JSON body's "code" field, or "ret" if that is absent, and differ only in whether 200 or 0 means
 * success, while parseResponse applies the code-0 rule synchronously and throws instead. On
 * success the whole JSON element goes to the ResultParse; otherwise the first non-empty of
 * user_msg, message, msg and error is reported. Each callback path checks for a null callback, so
 * a null callback drops the outcome.
 */
package pro.xworld.app.net.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BaseStringCall<T> {

    private final ResultParse<T> parse;
    private final RequestCallback<T> callback;

    public BaseStringCall(ResultParse<T> parse, RequestCallback<T> callback) {
        this.parse = parse;
        this.callback = callback;
    }

    /**
     * Either argument may be null: BaseRequest passes the HttpResult for a non-200 status and the
     * Throwable for an exception, so with no result the code stays -1 and only the throwable
     * decides.
     */
    public void onError(HttpResult<String> httpResult,Throwable e) {
        if(callback != null) {
            int code = -1;
            if(httpResult != null) {
                code = httpResult.code;
            }

            String content = null;
            if(httpResult != null) {
                content = httpResult.data;
            }

            // Status ranges are checked first: 404 gives -1005 and 503 gives -1002, each with an
            // empty message but with the raw body passed along.
            if (code >= 400 && code < 500) {
                callback.onFailed(-1005, "", content);
            } else if(code >= 500 && code < 600) {
                callback.onFailed(-1002, "", content);
            } else if (e != null && e.getMessage() !=null && e.getMessage().toLowerCase().contains("timeout")) {
                callback.onFailed(-1003, "", content);
            } else {
                // Fallback -1001, also reached for non-200 statuses outside 4xx and 5xx such as
                // 302, where the throwable is null and the message becomes "".
                callback.onFailed(-1001, e!=null?e.getMessage():"", content);
            }
        }
    }

    public void onResponse(String content) {
        try {
            JsonElement jsonElement = new JsonParser().parse(content);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // -1000 remains when the object has neither "code" nor "ret", so such a body is
            // reported with the same code used below for unparseable bodies.
            int code = -1000;
            if(jsonObject.has("code")) {
                code = jsonObject.get("code").getAsInt();
            } else if(jsonObject.has("ret")){
                code = jsonObject.get("ret").getAsInt();
            }

            // parse.parse receives the whole body, not a nested member; a parser that needs a
            // nested field must walk to it, as GsonResultParse does with its keys.
            if(code == 200) {
                if(callback != null) {
                    T t = parse.parse(jsonElement);
                    callback.onSuccessed(t);
                }
            } else {
                String error = null;

                // A field whose value is an object, array or JSON null makes getAsString throw;
                // the catch keeps whatever was found before, so {"code":5,"user_msg":{}} reports a
                // null message.
                try{
                    if(jsonObject.has("user_msg")) {
                        error = jsonObject.get("user_msg").getAsString();
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("message"))
                            error = jsonObject.get("message").getAsString();
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("msg")) {
                            error = jsonObject.get("msg").getAsString();
                        }
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("error")) {
                            error = jsonObject.get("error").getAsString();
                        }
                    }
                } catch (Exception e ){
                }
                // Example: {"code":401,"message":"","msg":"expired"} skips the missing user_msg
                // and empty message, so the callback gets (401, "expired", body).
                if(callback != null)
                    callback.onFailed(code, error, content);
            }
        } catch (Exception e){
            // Reached when the body is null, empty or not a JSON object (e.g. "[]"), when a code
            // is not numeric, or when parsing the success value throws; the caller then gets -1000
            // with a fixed message.
            if(callback != null)
                callback.onFailed(-1000, "Gửi yêu cầu thất bại", content);
        }
    }

    public void onResponseExpectingCode0(String content) {
        try {
            JsonElement jsonElement = new JsonParser().parse(content);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            int code = -1000;
            if(jsonObject.has("code")) {
                code = jsonObject.get("code").getAsInt();
            } else if(jsonObject.has("ret")){
                code = jsonObject.get("ret").getAsInt();
            }

            // Same flow as onResponse with 0 as the success code, so a body code of 200 is
            // reported here as a failure with code 200.
            if(code == 0) {
                if(callback != null) {
                    T t = parse.parse(jsonElement);
                    callback.onSuccessed(t);
                }
            } else {
                String error = null;

                try{
                    if(jsonObject.has("user_msg")) {
                        error = jsonObject.get("user_msg").getAsString();
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("message"))
                            error = jsonObject.get("message").getAsString();
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("msg")) {
                            error = jsonObject.get("msg").getAsString();
                        }
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("error")) {
                            error = jsonObject.get("error").getAsString();
                        }
                    }
                } catch (Exception e ){
                }
                if(callback != null)
                    callback.onFailed(code, error, content);
            }
        } catch (Exception e){
            if(callback != null)
                callback.onFailed(-1000, "Gửi yêu cầu thất bại", content);
        }
    }


    /**
     * Blocking counterpart of onResponseExpectingCode0: returns the parsed value for code 0 and
     * otherwise throws RequestException.
     */
    public T parseResponse(String content) throws Exception {
        try {
            JsonElement jsonElement = new JsonParser().parse(content);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            int code = -1000;
            if(jsonObject.has("code")) {
                code = jsonObject.get("code").getAsInt();
            } else if(jsonObject.has("ret")){
                code = jsonObject.get("ret").getAsInt();
            }

            if(code == 0) {
                return parse.parse(jsonElement);
            } else {
                String error = null;

                try{
                    if(jsonObject.has("user_msg")) {
                        error = jsonObject.get("user_msg").getAsString();
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("message"))
                            error = jsonObject.get("message").getAsString();
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("msg")) {
                            error = jsonObject.get("msg").getAsString();
                        }
                    }
                    if(TextUtils.isEmpty(error)) {
                        if(jsonObject.has("error")) {
                            error = jsonObject.get("error").getAsString();
                        }
                    }
                } catch (Exception e ){
                }
                throw new RequestException(code, error);
            }
        } catch (RequestException e) {
            throw e;
        } catch (Exception e){
            // Malformed JSON, a non-numeric code or a failing parse.parse all end up as
            // RequestException(-1000).
            throw new RequestException(-1000, "Gửi yêu cầu thất bại");
        }
    }

}
