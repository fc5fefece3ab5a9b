/*
 * Holds the one OkHttpClient and builds lazy request sources for RxJava's Single.create. On
 * subscription each source builds a GET or JSON POST, executes it synchronously on the subscribing
 * thread and emits an HttpResult of body, status and headers; every status, 404 or 500 included,
 * is emitted as success, and only exceptions reach onError. Disposing the Single cancels the
 * OkHttp call through the registered Cancellable. The client is read at subscription time, so init
 * must have run first.
 */
package pro.xworld.app.net.base;

import android.content.Context;
import android.util.Log;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpObservables {

    /**
     * Null until init; each source dereferences it when subscribed, and with a null client the
     * NullPointerException is thrown out of subscribe, which Single.create turns into an error.
     */
    private static OkHttpClient client;
    /**
     * Every POST body is sent with this JSON content type, whatever the string holds.
     */
    private static final MediaType JSON = MediaType.Companion.parse("application/json; charset=utf-8");


    public static void init(Context context) {
        // Every call through this client passes the interceptor, which rewrites the URL and
        // appends the User-Agent.
        client = new OkHttpClient.Builder()
                .addInterceptor(new AddHeadersInterceptor(context))
                .build();
    }




    public static SingleOnSubscribe<HttpResult<String>> getString(final String urlString, final Map<String,String> headers) {

        return new SingleOnSubscribe<HttpResult<String>>() {
            @Override public void subscribe(final SingleEmitter<HttpResult<String>> emitter) throws Exception {

                Log.d("Http", "get: "+urlString+"\n"+String.valueOf(headers));
                // Caller headers are appended with addHeader, so duplicate names are kept rather
                // than replaced.
                final Request.Builder requestBuilder = new Request.Builder().url(urlString);
                if(headers != null) {
                    Set<Map.Entry<String,String>> entries = headers.entrySet();
                    for(Map.Entry<String,String> entry : entries) {
                        requestBuilder.addHeader(entry.getKey(),entry.getValue());
                    }
                }
                final Request request = requestBuilder
                        .get()
                        .build();


                final Call call = client.newCall(request);
                // Registered before execute so that disposing the Single mid-request cancels the
                // call and makes execute throw.
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() throws Exception {
                        call.cancel();
                    }
                });


                try {
                    // Blocking call on the subscribing thread, which BaseRequest places on
                    // HttpSchedulers.http().
                    final Response response = call.execute();
                    final int code = response.code();
                    ResponseBody responseBody = response.body();
                    // string() reads the whole body into memory and closes it; a missing body is
                    // kept as null content.
                    String content = responseBody != null ? responseBody.string() : null;

                    Log.d("Http", "response: "+content);

                    Map<String,List<String>> respHeaders = new HashMap<>();
                    for(String name : response.headers().names()) {
                        // Headers.get returns only the last value for a name, so each list holds
                        // one entry: with two Set-Cookie headers only the second is kept.
                        respHeaders.put(name,Arrays.asList(response.headers().get(name)));
                    }
                    HttpResult<String> result = new HttpResult<>(content, code,respHeaders);
                    // After disposal nobody is listening, so a cancelled request emits nothing.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    // onError on a disposed emitter would be sent to RxJavaPlugins as an
                    // undeliverable error, so the exception from a cancelled call is only printed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    public static SingleOnSubscribe<HttpResult<String>> post(final String urlString, final String content) {

        return new SingleOnSubscribe<HttpResult<String>>() {
            @Override public void subscribe(final SingleEmitter<HttpResult<String>> emitter) throws Exception {

                Log.d("Http", "post: "+urlString+"\n"+content);

                // The JSON type is attached however content is formatted; the body is sent exactly
                // as given.
                final Request request = new Request.Builder()
                        .url(urlString)
                        .post(RequestBody.create(JSON, content))
                        .build();

                final Call call = client.newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() throws Exception {
                        call.cancel();
                    }
                });


                try {
                    final Response response = call.execute();
                    final int code = response.code();
                    ResponseBody responseBody = response.body();
                    String rspContent = responseBody != null ? responseBody.string() : null;
                    Log.d("Http", "response: "+rspContent);

                    Map<String,List<String>> respHeaders = new HashMap<>();
                    for(String name : response.headers().names()) {
                        respHeaders.put(name,Arrays.asList(response.headers().get(name)));
                    }
                    HttpResult<String> result = new HttpResult<>(rspContent, code, respHeaders);
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }



    public static SingleOnSubscribe<HttpResult<String>> post(final String urlString,final String content, final Map<String,String> headers) {

        return new SingleOnSubscribe<HttpResult<String>>() {
            @Override public void subscribe(final SingleEmitter<HttpResult<String>> emitter) throws Exception {

                Log.d("Http", "post: "+urlString+"\n"+content);

                final Request.Builder requestBuilder = new Request.Builder().url(urlString);
                if(headers != null) {
                    Set<Map.Entry<String,String>> entries = headers.entrySet();
                    for(Map.Entry<String,String> entry : entries) {
                        // header() replaces a value already set under that name, unlike addHeader
                        // in getString.
                        requestBuilder.header(entry.getKey(),entry.getValue());
                    }
                }
                final Request request = requestBuilder
                        .post(RequestBody.create(JSON, content))
                        .build();

                final Call call = client.newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() throws Exception {
                        call.cancel();
                    }
                });


                try {
                    final Response response = call.execute();
                    final int code = response.code();
                    ResponseBody responseBody = response.body();
                    // Same handling as the other sources: the body is read fully and closed, and a
                    // null body gives null content.
                    String rspContent = responseBody != null ? responseBody.string() : null;
                    Log.d("Http", "response: "+rspContent);

                    Map<String,List<String>> respHeaders = new HashMap<>();
                    for(String name : response.headers().names()) {
                        respHeaders.put(name,Arrays.asList(response.headers().get(name)));
                    }
                    HttpResult<String> result = new HttpResult<>(rspContent, code, respHeaders);
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private static String toHumanReadableAscii(String value)
    {
        if (value == null)
            return null;

        return value.replaceAll("[^\\x00-\\x7F]","?");
    }
}
