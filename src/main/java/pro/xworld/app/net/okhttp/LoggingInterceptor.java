/*
 * OkHttp interceptor that times each call and, for textual response bodies (json, xml, plain or
 * html subtypes), reads the whole body, logs the URL path, success flag, elapsed time, status and
 * headers plus a pretty-printed body when debug is on, then rebuilds the response around a fresh
 * body made from the same string. getResponse assembles the log text with slashSegments and
 * dotHeaders, and getJsonString indents JSON. The body is read and replaced even when logging is
 * off.
 */
package pro.xworld.app.net.okhttp;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response日志输出拦截器
 */
public class LoggingInterceptor implements Interceptor {
	private static final String RECEIVED_TAG = "Received in: ";
	private static final String STATUS_CODE_TAG = "Status Code: ";
	private static final String HEADERS_TAG = "Headers:";
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String DOUBLE_SEPARATOR = LINE_SEPARATOR + LINE_SEPARATOR;
	private static final String CORNER_UP =     "┌ ";
	private static final String CORNER_BOTTOM = "└ ";
	private static final String CENTER_LINE =   "├ ";
	private static final String T = "\t";
	/**
	 * json格式化缩进
	 */
	private static final int JSON_INDENT = 3;
	private static final String N = "\n";
	private final boolean isDebug;//是否输出日志

	LoggingInterceptor(boolean isDebug) {
		this.isDebug = isDebug;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		final long start = System.nanoTime();
		Response response = chain.proceed(request);

		// When the request carries a Request as its tag, the logged path comes from that tagged
		// request rather than the one actually sent.
		List<String> segmentList = request.tag() == null ? request.url().encodedPathSegments() : ((Request) request.tag()).url().encodedPathSegments();
		final long end = System.nanoTime();
		long time = TimeUnit.NANOSECONDS.toMillis((end - start));

		String header = response.headers().toString();
		int statusCode = response.code();
		boolean isSuccessful = response.isSuccessful();
		ResponseBody body = response.body();
		MediaType contentType = body.contentType();
		String subtype = null;
		if (contentType != null) {
			subtype = contentType.subtype();
		}
		// Any other subtype, or a missing content type, passes through with its stream left
		// unread.
		if (subtype != null && (subtype.contains("json") || subtype.contains("xml") || subtype.contains("plain") || subtype.contains("html"))) {

			// string() consumes the one-shot body, which is why a new body is built from res
			// below; returning the original response would hand the caller an already-read body.
			String res = body.string();
			String responseBody = getJsonString(res);
			String bodyString = "bodyJson: " + responseBody;

			if (isDebug) {
				Log.d("request", "getResponse\n: " + Arrays.toString(getResponse(header, time, statusCode, isSuccessful, segmentList)) + "\n" + bodyString);
			}

			ResponseBody responseBody2 = ResponseBody.create(res, contentType);
			response = response.newBuilder().body(responseBody2).build();
		}

		return response;
	}

	/**
	 * bodyString receives the elapsed milliseconds from intercept. The text is split on the line
	 * separator so each section and header line becomes one array element, which Arrays.toString
	 * then joins with commas.
	 */
	private static String[] getResponse(String header, long bodyString, int code, boolean isSuccessful, List<String> segments) {
		String segmentString = slashSegments(segments);
		// The path prefix appears only when there are segments, e.g. [api, user] gives "/api/user
		// - ".
		return ((!TextUtils.isEmpty(segmentString) ? (segmentString + " - ") : "")
				+ "is success : " + isSuccessful + " - "
				+ RECEIVED_TAG + bodyString + "ms" + DOUBLE_SEPARATOR
				+ STATUS_CODE_TAG + code + DOUBLE_SEPARATOR
				+ (!isEmpty(header) ? (HEADERS_TAG + LINE_SEPARATOR + dotHeaders(header)) : "")).split(LINE_SEPARATOR);
	}

	private static String slashSegments(List<String> segments) {
		StringBuilder segmentString = new StringBuilder();
		for (String segment : segments) {
			segmentString.append("/").append(segment);
		}
		return segmentString.toString();
	}

	/**
	 * Whitespace-only text also counts as empty, so a blank header block adds no "Headers:"
	 * section.
	 */
	private static boolean isEmpty(String line) {
		return TextUtils.isEmpty(line) || N.equals(line) || T.equals(line) || TextUtils.isEmpty(line.trim());
	}

	/**
	 * Marks header lines with box corners: with three lines the first gets ┌, the middle ├ and the
	 * last └; a single line keeps "─ ".
	 */
	private static String dotHeaders(String header) {
		String[] headers = header.split(LINE_SEPARATOR);
		StringBuilder builder = new StringBuilder();
		String tag = "─ ";
		if (headers.length > 1) {
			for (int i = 0; i < headers.length; i++) {
				if (i == 0) {
					tag = CORNER_UP;
				} else if (i == headers.length - 1) {
					tag = CORNER_BOTTOM;
				} else {
					tag = CENTER_LINE;
				}
				builder.append(tag).append(headers[i]).append("\n");
			}
		} else {
			for (String item : headers) {
				builder.append(tag).append(item).append("\n");
			}
		}
		return builder.toString();
	}

	/**
	 * Indents by JSON_INDENT spaces only when the text begins with { or [ and parses; anything
	 * else, including malformed JSON or JSON preceded by whitespace, comes back unchanged.
	 */
	static String getJsonString(String msg) {
		String message;
		try {
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				message = jsonObject.toString(JSON_INDENT);
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				message = jsonArray.toString(JSON_INDENT);
			} else {
				message = msg;
			}
		} catch (JSONException e) {
			message = msg;
		}

		return message;
	}
}
