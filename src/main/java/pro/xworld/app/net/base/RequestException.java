/*
 * A checked exception that carries a numeric code beside its message.
 */
package pro.xworld.app.net.base;

public class RequestException extends Exception {

    public final int code;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }
}
