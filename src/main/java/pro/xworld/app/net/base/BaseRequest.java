/*
 * Static entry points that turn an HTTP GET or JSON POST into a callback. Each builds a Single
 * from an HttpObservables source, runs it on HttpSchedulers.http() and observes it on the Android
 * main thread, so BaseStringCall and the RequestCallback it drives run on the main thread. A
 * transport status of 200 hands the body to BaseStringCall for its business-code check; any other
 * status goes to onError with the HttpResult, and a thrown exception goes to onError with the
 * Throwable. init must run before any request, because the shared OkHttp client is only created
 * there.
 */
package pro.xworld.app.net.base;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class BaseRequest {


    /**
     * Creates HttpObservables' client with the header interceptor; a second call replaces the
     * client, which only affects requests subscribed afterwards since each source reads the client
     * when subscribed.
     */
    public static void init(Context context) {
        HttpObservables.init(context);
    }
    
    /**
     * GET with optional extra headers (null means none); success needs both HTTP 200 and a body
     * code of 200, the latter checked in BaseStringCall.onResponse.
     */
    public static <T> HttpRequest getContent(String url,Map<String,String> headers, ResultParse<T> parse, RequestCallback<T> callback) {
        final BaseStringCall<T> stringCall = new BaseStringCall<>(parse,callback);
        // Single.create defers the request until subscription, and subscribeOn moves its blocking
        // execute off the caller's thread; without observeOn the callbacks would fire on the HTTP
        // scheduler's thread.
        final Disposable disposable = Single.create(HttpObservables.getString(url,headers))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        // Only exactly 200 counts as transport success; a 204, for instance, goes
                        // to onError with no throwable, which reports it as -1001 with an empty
                        // message.
                        if(result.code == 200) {
                            String content = result.data;
                            stringCall.onResponse(content);
                        } else
                            stringCall.onError(result,null);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The Throwable arrives with a null HttpResult, so onError classifies it
                        // by its message alone, e.g. a message containing "timeout" gives -1003.
                        stringCall.onError(null,throwable);
                    }
                });
        // Wraps the subscription's Disposable; disposing it runs the Cancellable set in
        // HttpObservables, which cancels the OkHttp call.
        return new RxHttpRequest(disposable);
    }

    /**
     * JSON POST without extra headers, with the same success rule as getContent: HTTP 200 and a
     * body code of 200.
     */
    public static <T> HttpRequest postContent(String url, String content, ResultParse<T> parse, RequestCallback<T> callback) {
        final BaseStringCall<T> stringCall = new BaseStringCall<>(parse,callback);
        final Disposable disposable = Single.create(HttpObservables.post(url,content))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        if(result.code == 200) {
                            String content = result.data;
                            stringCall.onResponse(content);
                        } else
                            stringCall.onError(result,null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stringCall.onError(null,throwable);
                    }
                });
        return new RxHttpRequest(disposable);
    }


    /**
     * Like the header-less postContent, but the given headers are set with header(), so each
     * replaces any value already set under that name in the request builder.
     */
    public static <T> HttpRequest postContent(String url, String content, Map<String,String> headers, ResultParse<T> parse, RequestCallback<T> callback) {
        final BaseStringCall<T> stringCall = new BaseStringCall<>(parse,callback);
        final Disposable disposable = Single.create(HttpObservables.post(url,content,headers))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        if(result.code == 200) {
                            String content = result.data;
                            stringCall.onResponse(content);
                        } else
                            stringCall.onError(result,null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stringCall.onError(null,throwable);
                    }
                });
        return new RxHttpRequest(disposable);
    }

    /**
     * Same as postContent, but the body goes through onResponseExpectingCode0, where business code
     * 0, not 200, means success.
     */
    public static <T> HttpRequest postContentExpectingCode0(String url, String content, Map<String,String> headers, ResultParse<T> parse, RequestCallback<T> callback) {
        final BaseStringCall<T> stringCall = new BaseStringCall<>(parse,callback);
        final Disposable disposable = Single.create(HttpObservables.post(url,content,headers))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        // The transport status is still checked against 200; only the business
                        // code inside the body is expected to be 0.
                        if(result.code == 200) {
                            String content = result.data;
                            stringCall.onResponseExpectingCode0(content);
                        } else {
                            stringCall.onError(result, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stringCall.onError(null,throwable);
                    }
                });
        return new RxHttpRequest(disposable);
    }


    /**
     * Header-less form of postContentExpectingCode0; success likewise needs business code 0.
     */
    public static <T> HttpRequest postContentExpectingCode0(String url, String content, ResultParse<T> parse, RequestCallback<T> callback) {
        final BaseStringCall<T> stringCall = new BaseStringCall<>(parse,callback);
        final Disposable disposable = Single.create(HttpObservables.post(url,content))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        if(result.code == 200) {
                            String content = result.data;
                            stringCall.onResponseExpectingCode0(content);
                        } else
                            stringCall.onError(result,null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stringCall.onError(null,throwable);
                    }
                });
        return new RxHttpRequest(disposable);
    }
}
