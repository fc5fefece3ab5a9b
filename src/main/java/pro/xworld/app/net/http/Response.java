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
     * Returns the bytes readable without blocking, which may be less than the full body. Returns 0
     * when there is no stream or the call fails.
     */
    public int contentLength() {
        if (result.data == null) {
            return 0;
        }
        try {
            return result.data.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the stream to its end, so a later bytes() or byteStream() sees no data. Returns null,
     * not an empty array, when there is no stream.
     */
    public byte[] bytes() throws IOException {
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
