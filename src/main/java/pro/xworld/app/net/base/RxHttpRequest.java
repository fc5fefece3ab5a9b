/*
 * Adapts an RxJava Disposable to the HttpRequest handle type, keeping the subscription that the
 * request runs under.
 */
package pro.xworld.app.net.base;

import io.reactivex.disposables.Disposable;

public class RxHttpRequest implements HttpRequest {

    private final Disposable disposable;

    public RxHttpRequest(Disposable disposable) {
        this.disposable = disposable;
    }
}
