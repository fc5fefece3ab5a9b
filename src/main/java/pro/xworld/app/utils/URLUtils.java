/*
 * Helpers for URL strings: extracting the scheme and host, stripping the query, listing domain
 * suffixes, reading typed query parameters with fallbacks, appending encoded parameters, and
 * comparing two URLs loosely. The only shared state is the static suffix set and IP pattern, which
 * are filled once at class load and only read afterwards. equals works as a pipeline: it decodes
 * with decodeUrl, compares fragment and query with textEquals, then calls sameFile, which uses
 * formatPath and hostsEqual.
 */
package pro.xworld.app.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * @Description: URL helper classes
 */
public class URLUtils {

	/**
	 * Generic labels that getSecondLevelDomain walks past. For example, "a.com.net" yields
	 * ".a.com.net", because "com" is in the set and the walk continues to "a".
	 */
	private static final Set<String> TOP_LEVEL_DOMAIN = new HashSet<String>(Arrays.asList("com",
			"org", "net", "edu", "gov", "mil", "aero", "biz", "coop", "info", "museum", "name",
			"pro"));
	private static Pattern IP_PATTERN;
	static {
		// Because matches() is used, the whole host must be four dot-separated groups of one to
		// three digits. Values above 255 are not rejected.
		IP_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");
	}

	/**
	 * Gets the scheme and host part of the url: http://xxx
	 */
	public static String getHostWithScheme(String url) {
		try {
			URL target = new URL(url);
			String host = target.getHost();
			if (host != null) {
				int firstStart = url.indexOf(host);
				int index = url.indexOf("/", firstStart + host.length());
				return index >= 0 && index <= url.length() ? url.substring(0, index) : url;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Intercept the "?" before the parameters
	 * http://www.host.example/123?vid=1&name=22  ---> http://www.host.example/123
	 * http://www.host.example/123 ---->http://www.host.example/123
	 */
	public static String urlWithoutParams(String url) {
		if (url == null) return url;
		int index = url.indexOf("?");
		// A "?" at index 0 is not treated as a query start, and the string is returned unchanged.
		return index > 0 ? url.substring(0, index) : url;
	}

	public static String[] getLevelDomains(URL host) {
		String domain = host.getHost();
		boolean ipMatches = IP_PATTERN.matcher(domain).matches();
		if (ipMatches) {
			return new String[] { domain };
		}
		String[] ds = domain.split("\\.");
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < ds.length; i++) {
			if ((i == 0) && "www".equals(ds[i])) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (int j = i; j < ds.length; j++) {
				sb.append(".").append(ds[j]);
			}
			result.add(sb.toString());
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Builds the suffix from the right, prepending labels until one is not a generic label. The
	 * last label is always kept without checking it. A one-label host, or a host whose every upper
	 * label is generic, yields "." plus the whole host.
	 */
	private static String getSecondLevelDomain(URI host) {
		String domain = host.getHost();
		// A URI without an authority has no host.
		if (domain == null) {
			return null;
		}
		boolean ipMatches = IP_PATTERN.matcher(domain).matches();
		if (ipMatches) {
			return domain;
		}

		String[] ds = domain.split("\\.");
		if (ds.length < 2) {
			return "." + domain;
		}
		StringBuilder sb = new StringBuilder();
		int begin = ds.length - 1;
		sb.insert(0, ds[begin]);
		sb.insert(0, ".");
		for (int i = begin - 1; i >= 0; i--) {
			String level = ds[i];
			sb.insert(0, level);
			sb.insert(0, ".");
			if (!TOP_LEVEL_DOMAIN.contains(level)) {
				return sb.toString();
			}
		}
		return "." + domain;
	}

	/**
	 * Get the second level domain suffixed by ".""
	 * <p/>
	 * e.g. add.my.home.com -> .home.com
	 * <p/>
	 */
	public static String getSecondLevelDomain(String url) {
		if (url == null) {
			return null;
		}

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return null;
		}

		try {
			URI host = new URI(url);
			return getSecondLevelDomain(host);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	/**
	 * In each overload, a missing key, a parse failure, or any exception from the Uri lookup
	 * leaves defVal as the result.
	 */
	public static float getQueryParameter(Uri uri, String key, float defVal) {
		try {
			String value = uri.getQueryParameter(key);
			if (value != null) {
				defVal = Float.parseFloat(value);
			}
		} catch (Exception e) {
		}
		return defVal;
	}

	public static int getQueryParameter(Uri uri, String key, int defVal) {
		try {
			String value = uri.getQueryParameter(key);
			if (value != null) {
				defVal = Integer.parseInt(value);
			}
		} catch (Exception e) {
		}
		return defVal;
	}

	public static long getQueryParameter(Uri uri, String key, long defVal) {
		try {
			String value = uri.getQueryParameter(key);
			if (value != null) {
				defVal = Long.parseLong(value);
			}
		} catch (Exception e) {
		}
		return defVal;
	}

	public static String getQueryParameter(Uri uri, String key, String defVal) {
		try {
			String value = uri.getQueryParameter(key);
			if (value != null) {
				defVal = value;
			}
		} catch (Exception e) {
		}
		return defVal;
	}

	public static String urlWithParam(String url, String name, int value) {
		return urlWithParam(url, name, String.valueOf(value));
	}

	public static String urlWithParam(String url, String name, float value) {
		return urlWithParam(url, name, String.valueOf(value));
	}

	public static String urlWithParam(String url, String name, String value) {
		// A null or empty name or value returns url unchanged. Otherwise the pair is UTF-8
		// form-encoded, so spaces become "+".
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
			StringBuilder sb = new StringBuilder(2 * 1024);
			sb.append(url);
			// Any "?" already in the URL means the new pair joins an existing query with "&".
			if (!url.contains("?")) {
				sb.append("?");
			} else {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(name, "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = sb.toString();
		}
		return url;
	}

	/**
	 * Unlike urlWithParam, no extra "&" is added when the URL already ends with one. Null values
	 * are written as "key=". Pairs appear in the map's iteration order.
	 */
	public static String urlWithParams(String url, Map<String, Object> params) {
		if (params.size() == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder(2 * 1024);
		sb.append(url);
		if (!url.contains("?")) {
			sb.append("?");
		} else if (!url.endsWith("&")) {
			sb.append("&");
		}
		Set<Map.Entry<String, Object>> entrySet = params.entrySet();
		Iterator<Map.Entry<String, Object>> ite = entrySet.iterator();
		boolean first = true;
		while (ite.hasNext()) {
			if (!first) {
				sb.append("&");
			} else {
				first = false;
			}
			Map.Entry<String, Object> entry = ite.next();
			try {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue()
						.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes a string.
	 * 
	 * @param input
	 * @return decoded
	 */
	public static String decodeUrl(String input) {
		String result = input;
		try {
			// This call uses the platform default charset. A malformed escape throws, and the
			// catch returns the original input.
			result = URLDecoder.decode(input);
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean equals(String a, String b) {
		if (textEquals(a, b))
			return true;

		if (a == null || b == null)
			return false;

		URL url1;
		URL url2;

		try {
			a = decodeUrl(a);
			b = decodeUrl(b);
			url1 = new URL(a);
			url2 = new URL(b);
		} catch (MalformedURLException e) {
			return false;
		}

		// The fragment and query must match exactly after decoding, apart from null matching
		// empty.
		if (!textEquals(url1.getRef(), url2.getRef()) || !textEquals(url1.getQuery(), url2.getQuery())
				|| !sameFile(url1, url2)
				) {
			return false;
		}

		return true;
	}

	private static boolean textEquals(String s1, String s2) {
		if (s1 == s2) {
			return true;
		}
		if (s1 != null && s1.equals(s2)) {
			return true;
		}
		int len1 = s1 != null ? s1.length() : 0;
		int len2 = s2 != null ? s2.length() : 0;
		// Reaching this point means the strings differ unless both are null or empty.
		return len1 == 0 && len2 == 0;
	}

	public static String formatPath(String path) {
		if (path == null) {
			return path;
		}
		int index = path.lastIndexOf("/");
		// Only one trailing slash is removed: "/a//" becomes "/a/", and "/" becomes "".
		if (index >= 0 && index == path.length() - 1) {
			return path.substring(0, path.lastIndexOf("/"));
		}
		return path;
	}

	private static boolean sameFile(URL a, URL b) {

		// Compare the protocols.

		if (!((a.getProtocol() == b.getProtocol()) || (a.getProtocol() != null && a.getProtocol()
				.equalsIgnoreCase(b.getProtocol())))
				) {
			return false;
		}

		// Compare the files.
		if (!(formatPath(a.getPath()) == formatPath(b.getPath()) || formatPath(a.getPath()) != null
				&& formatPath(a.getPath()).equals(formatPath(b.getPath())))
				) {
			return false;
		}

		// Compare the ports.
		int port1, port2;
		// A port of -1 means none was written in the URL, so the protocol's default port is used
		// instead.
		port1 = (a.getPort() != -1) ? a.getPort() : a.getDefaultPort();
		port2 = (b.getPort() != -1) ? b.getPort() : b.getDefaultPort();
		if (port1 != port2) {
			return false;
		}

		// Compare the hosts.
		if (!hostsEqual(a, b)) {
			return false;
		}

		return true;
	}

	private static boolean hostsEqual(URL a, URL b) {
		if (a.getHost() != null && b.getHost() != null) {
			return (a.getHost().equalsIgnoreCase(b.getHost()));
		} else {
			// Two null hosts count as equal, but a null host never matches a non-null one.
			return a.getHost() == null && b.getHost() == null;
		}
	}
}
