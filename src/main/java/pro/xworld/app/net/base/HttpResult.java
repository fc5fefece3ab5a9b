package pro.xworld.app.net.base;

import java.util.List;
import java.util.Map;

/**
 * One HTTP outcome: the body (or parsed data), a code and the response headers.
 */
public class HttpResult<T> {

    public T data;
    public int code;
    public String message;
    public Map<String, List<String>> header;

    public HttpResult(T data, int code, Map<String, List<String>> header) {
        this(data, code, null, header);
    }

    public HttpResult(T data, int code, String message, Map<String, List<String>> header) {
        this.data = data;
        this.code = code;
        this.message = message;
        this.header = header;
    }
}
