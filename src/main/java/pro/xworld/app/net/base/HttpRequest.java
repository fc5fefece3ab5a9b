package pro.xworld.app.net.base;

/**
 * Handle of a request started through BaseRequest.
 */
public interface HttpRequest {
}
