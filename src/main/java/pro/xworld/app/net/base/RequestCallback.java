package pro.xworld.app.net.base;

/**
 * Outcome of a BaseRequest call, delivered on the main thread.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccessed(T t);

    public abstract void onFailed(int code, String msg, String content);

    public abstract void onError();
}
