/*
 * Wraps an HttpResult whose data is an InputStream and exposes its status code, header map and
 * body stream. The body can be consumed once, either raw through byteStream or buffered through
 * bytes, and close releases the stream afterwards.
 */
package pro.xworld.app.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import pro.xworld.app.net.base.HttpResult;

public class Response {

    private final HttpResult<InputStream> result;

    public Response(HttpResult<InputStream> result) {
        this.result = result;
    }

    public int code() {
        return result.code;
    }

    public Map<String, List<String>> headers() {
        return result.header;
    }

    public InputStream byteStream() {
        return result.data;
    }

    /**
     * The Content-Length header the server sent, or -1 when it sent none or an unparseable one.
     */
    public int contentLength() {
        if (result.header != null) {
            // Scans every entry and compares names ignoring case, so "content-length" also
            // matches; only the first value is parsed, e.g. [" 512 "] yields 512 after trim.
            for (Map.Entry<String, List<String>> entry : result.header.entrySet()) {
                if ("Content-Length".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    try {
                        return Integer.parseInt(entry.getValue().get(0).trim());
                    } catch (NumberFormatException ignored) { }
                }
            }
        }
        return -1;
    }

    public byte[] bytes() throws IOException {
        // Reads the stream to its end, so byteStream is exhausted afterwards; gives null, not an
        // empty array, when there is no stream.
        return result.data != null ? IOUtils.toByteArray(result.data) : null;
    }

    public void close() {
        if (result.data != null) {
            try {
                result.data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
