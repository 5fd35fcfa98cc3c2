package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for URLs and their parts: encoding, paths, queries and the credentials that a URL holds.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	//
	// Encoding
	//

	private static Bean[] beans;

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(final Bean[] value) {
		beans = value;
	}

	/**
	 * Encodes the text for a part of a URL, in UTF-8, with spaces as <code>%20</code>.
	 */
	/**
	 * Opens the address once to check that it can be read: connects, reads the start of the answer and closes.
	 * @throws ContextException where it can't be reached or read
	 */
	public static void open(final URL url) throws ContextException {
		try {
			final java.net.URLConnection connection = url.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			try (java.io.InputStream in = connection.getInputStream()) {
				in.read();
			}
		}
		catch (final java.io.IOException e) {
			throw new ContextException(toDisplayString(url) + ": " + e.getMessage(), e);
		}
	}

	public static String encode(final String text) {
		if (text == null) {
			return null;
		}
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** The path with each of its segments encoded (see {@link #encode(String)}), the slashes between them kept. */
	public static String encodePath(final String path) {
		if (path == null) {
			return null;
		}
		final String[] segments = path.split("/", -1);
		final StringBuilder sb = new StringBuilder(path.length() + 16);
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append(encode(segments[i]));
		}
		return sb.toString();
	}

	/**
	 * The query text of the parameters: each value of each key as key=value, both encoded (see {@link #encode(String)}),
	 * joined by '&amp;'.
	 */
	public static String toQueryString(final MultiMap<String, String> params) {
		final StringBuilder sb = new StringBuilder();
		for (final String key : new java.util.TreeSet<String>(params.keySet())) {
			for (final String value : params.getOrEmpty(key)) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(encode(key)).append('=').append(value == null ? "" : encode(value));
			}
		}
		return sb.toString();
	}

	public static String decode(final String text) {
		if (text == null) {
			return null;
		}
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (final IllegalArgumentException e) {
			return text;
		}
	}

	/** The value that a URL-escaped request parameter holds (as {@link #decode(String)}); null for null. */
	public static String extract(final String text) {
		return decode(text);
	}

	/**
	 * Unescapes the <code>%</code> escapes of the text (UTF-8); unlike {@link #decode(String)} it leaves a
	 * <code>+</code> as it is.
	 */
	public static String decodePercent(final String text) {
		if (text == null) {
			return null;
		}
		return decode(text.replace("+", "%2B"));
	}

	/**
	 * Formats the pattern with the number, as the part of an address that holds a port.
	 */
	public static String format(final String pattern, final int port) {
		return String.format(java.util.Locale.ROOT, pattern, port);
	}

	//
	// Conversion
	//

	/** The URL of the text; null where the text is no URL. */
	public static URL parseUrl(final String text) {
		try {
			return new URL(text);
		} catch (final MalformedURLException e) {
			return null;
		}
	}

	/** The URL of the text, which must be one. */
	public static URL parse(final String text) throws MalformedURLException {
		return new URL(text);
	}

	/**
	 * Answers the URL of the text; a text that is no URL is an error of the caller.
	 */
	public static URL toUrl(final Object text) {
		if (text instanceof URL) {
			return (URL) text;
		}
		try {
			return new URL(String.valueOf(text));
		} catch (final MalformedURLException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Answers the URL of the text, read against the context URL where one is given, opened by the handler where one is given.
	 */
	public static URL createUrl(final String spec, final URL context, final java.net.URLStreamHandler handler) throws MalformedURLException {
		return new URL(context, spec, handler);
	}

	/**
	 * Answers the URI of the text.
	 */
	public static java.net.URI toUri(final String text) throws java.net.URISyntaxException {
		return new java.net.URI(text);
	}

	/**
	 * Answers the host of the URL text, or null where the text is no URL or names no host.
	 */
	public static String parseHost(final String text) {
		if (text == null) {
			return null;
		}
		try {
			final String host = new URL(text).getHost();
			return host == null || host.isEmpty() ? null : host;
		} catch (final MalformedURLException e) {
			return null;
		}
	}

	public static String toUrlString(final Object url) {
		return url == null ? null : url.toString();
	}

	public static String toText(final URL url) {
		return url == null ? "" : url.toExternalForm();
	}

	/**
	 * Answers the URL as it is shown to the user: without the credentials that it holds.
	 */
	public static String toDisplayString(final URL url) {
		return url == null ? "" : stripCredentials(url).toExternalForm();
	}

	/**
	 * Whether the URL uses one of the program's own registered protocols ({@link Protocol}).
	 */
	public static boolean isSpecialUrl(final URL url) {
		return url != null && Protocol.forUrl(url) != null;
	}

	public static String describeUrl(final URL url) {
		return toDisplayString(url);
	}

	/**
	 * Answers the text of the URL with its scheme and host in lower case and no fragment.
	 */
	public static String normalize(final Object url) {
		if (url == null) {
			return null;
		}
		String text = url.toString().trim();
		final int hash = text.indexOf('#');
		if (hash >= 0) {
			text = text.substring(0, hash);
		}
		final int schemeEnd = text.indexOf("://");
		if (schemeEnd > 0) {
			int hostEnd = text.indexOf('/', schemeEnd + 3);
			final int queryStart = text.indexOf('?', schemeEnd + 3);
			if (queryStart >= 0 && (hostEnd < 0 || queryStart < hostEnd)) {
				hostEnd = queryStart;
			}
			final int end = hostEnd < 0 ? text.length() : hostEnd;
			text = text.substring(0, end).toLowerCase(java.util.Locale.ROOT) + text.substring(end);
		}
		return text;
	}

	/**
	 * Answers the text with the parts that look like credentials of a URL left out.
	 */
	public static String sanitize(final String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("(://)[^/@\\s]*@", "$1");
	}

	//
	// Credentials and ports
	//

	public static URL stripCredentials(final URL url) {
		if (url == null || url.getUserInfo() == null) {
			return url;
		}
		try {
			return new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile()
					+ (url.getRef() == null ? "" : "#" + url.getRef()));
		} catch (final MalformedURLException e) {
			return url;
		}
	}

	/**
	 * Answers the URL of the text with the user name and password in its user part, each encoded; without a user name, the URL as it is.
	 */
	public static URL withCredentials(final String urlText, final String username, final String password) throws MalformedURLException {
		final URL url = stripCredentials(new URL(urlText));
		if (username == null) {
			return url;
		}
		final String info = encode(username) + (password == null ? "" : ":" + encode(password));
		final String port = url.getPort() < 0 ? "" : ":" + url.getPort();
		return new URL(url.getProtocol() + "://" + info + "@" + url.getHost() + port + url.getFile()
				+ (url.getRef() == null ? "" : "#" + url.getRef()));
	}

	/**
	 * Answers the URL with the credentials' user name and password in its user part, as
	 * {@link #withCredentials(String, String, String)}; the URL as it is where that gives no valid URL.
	 */
	public static URL withCredentials(final URL url, final AuthCredentials credentials) {
		try {
			return addCredentials(url, credentials.username, credentials.password);
		} catch (final MalformedURLException e) {
			return url;
		}
	}

	/**
	 * Answers the URL with the user name and password in its user part, as {@link #withCredentials(String, String, String)}.
	 */
	public static URL addCredentials(final URL url, final String username, final String password) throws MalformedURLException {
		return withCredentials(url.toString(), username, password);
	}

	/**
	 * Answers the URL of the text with the bearer token added to its query as the access_token parameter; without a token, the URL as it is.
	 */
	public static URL withBearerToken(final String urlText, final String token) throws MalformedURLException {
		final URL url = new URL(urlText);
		if (token == null) {
			return url;
		}
		final String ref = url.getRef() == null ? "" : "#" + url.getRef();
		final String base = ref.isEmpty() ? urlText : urlText.substring(0, urlText.length() - ref.length());
		return new URL(base + (url.getQuery() == null ? "?" : "&") + "access_token=" + encode(token) + ref);
	}

	/**
	 * Answers the bearer token that the URL's query holds as its access_token parameter (see withBearerToken), or null.
	 */
	public static String getBearerToken(final URL url) {
		if (url == null || url.getQuery() == null) {
			return null;
		}
		final Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		parseQuery(url.getQuery(), params);
		return params.get("access_token");
	}

	/**
	 * Answers the URL with the given port; the URL as it is where it can't be built so.
	 */
	public static URL withPort(final URL url, final int port) {
		if (url == null) {
			return null;
		}
		try {
			return new URL(url.getProtocol(), url.getHost(), port, url.getFile()
					+ (url.getRef() == null ? "" : "#" + url.getRef()));
		} catch (final MalformedURLException e) {
			return url;
		}
	}

	/**
	 * Answers whether the URL names a file of this machine.
	 */
	public static boolean isLocalUrl(final URL url) {
		return url != null && "file".equalsIgnoreCase(url.getProtocol());
	}

	public static URL stripPort(final URL url) {
		if (url == null || url.getPort() < 0) {
			return url;
		}
		try {
			return new URL(url.getProtocol(), url.getHost(), url.getFile());
		} catch (final MalformedURLException e) {
			return url;
		}
	}

	/**
	 * Answers the user name and password that the URL holds, or null.
	 */
	public static AuthCredentials getCredentials(final URL url) {
		if (url == null || url.getUserInfo() == null) {
			return null;
		}
		final String info = url.getUserInfo();
		final int colon = info.indexOf(':');
		final AuthCredentials credentials = new AuthCredentials();
		credentials.username = decode(colon < 0 ? info : info.substring(0, colon));
		credentials.password = colon < 0 ? null : decode(info.substring(colon + 1));
		return credentials;
	}

	/**
	 * Answers the user name and password that the location's text holds: none (both null) where it is no URL or
	 * holds no user part.
	 */
	public static AuthCredentials parseCredentials(final String location) {
		AuthCredentials credentials = null;
		try {
			credentials = getCredentials(location == null ? null : new URL(location));
		} catch (final MalformedURLException e) {
			credentials = null;
		}
		return credentials != null ? credentials : new AuthCredentials();
	}

	public static AuthCredentials credentialsFor(final URL url) {
		return getCredentials(url);
	}

	//
	// Paths
	//

	/**
	 * Answers whether the text is an absolute URL: one that names its scheme.
	 */
	public static boolean isAbsolute(final String text) {
		if (text == null) {
			return false;
		}
		try {
			return new java.net.URI(text.trim()).isAbsolute();
		} catch (final java.net.URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Splits the path into its first segment and the rest; null for an empty path.
	 */
	public static String[] splitFirst(final String path) {
		if (path == null) {
			return null;
		}
		String p = path;
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		if (p.isEmpty()) {
			return null;
		}
		final int slash = p.indexOf('/');
		if (slash < 0) {
			return new String[] { p, "" };
		}
		return new String[] { p.substring(0, slash), p.substring(slash + 1) };
	}

	/**
	 * Answers the path with its segments joined by single slashes, and no slash at its start or end ("" for none).
	 */
	public static String normalizePath(final String path) {
		final StringBuilder b = new StringBuilder();
		if (path != null) {
			for (final String part : path.split("/")) {
				if (!part.isEmpty()) {
					if (b.length() > 0) {
						b.append('/');
					}
					b.append(part);
				}
			}
		}
		return b.toString();
	}

	/**
	 * Answers the segments of the path, without empty ones.
	 */
	public static String[] splitPath(final String path) {
		final List<String> parts = parseSegments(path);
		return parts.toArray(new String[parts.size()]);
	}

	public static List<String> parseSegments(final String path) {
		final List<String> parts = new ArrayList<String>();
		if (path != null) {
			for (final String part : path.split("/")) {
				if (!part.isEmpty()) {
					parts.add(decodePercent(part));
				}
			}
		}
		return parts;
	}

	/**
	 * Answers the parts of the text between the separators, without empty ones; null where the text is null.
	 */
	public static List<String> splitParts(final String text, final String separator) {
		if (text == null) {
			return null;
		}
		final List<String> parts = new ArrayList<String>();
		if (separator == null || separator.isEmpty()) {
			if (!text.isEmpty()) {
				parts.add(text);
			}
			return parts;
		}
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(separator, start);
			if (end < 0) {
				end = text.length();
			}
			if (end > start) {
				parts.add(text.substring(start, end));
			}
			start = end + separator.length();
		}
		return parts;
	}

	/**
	 * Answers the path of the URI, without its query.
	 */
	public static String extractPath(final String uri) {
		if (uri == null) {
			return null;
		}
		final int q = uri.indexOf('?');
		return q < 0 ? uri : uri.substring(0, q);
	}

	/**
	 * Answers the path of the URI from where the given part of a path starts in it, or null where it holds no such part.
	 */
	public static String find(final String uri, final String part) {
		if (uri == null || part == null) {
			return null;
		}
		final String path = extractPath(uri);
		final int at = path.indexOf(part);
		return at < 0 ? null : path.substring(at);
	}

	/**
	 * Answers whether the URI has the path, with or without a query after it.
	 */
	public static boolean matches(final String uri, final String path) {
		return uri != null && path != null && extractPath(uri).equals(path);
	}

	//
	// Queries
	//

	/**
	 * Answers the address with its query parameters changed by the edit: they are read (decoded, in their order) into
	 * the map that the edit changes, and written back encoded; the fragment stays.
	 */
	public static String editQuery(final String url, final java.util.function.Consumer<Map<String, String>> edit) {
		if (url == null) {
			return null;
		}
		String rest = url;
		String fragment = "";
		final int hash = rest.indexOf('#');
		if (hash >= 0) {
			fragment = rest.substring(hash);
			rest = rest.substring(0, hash);
		}
		final int q = rest.indexOf('?');
		final String base = q < 0 ? rest : rest.substring(0, q);
		final Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		if (q >= 0) {
			parseQuery(rest.substring(q + 1), params);
		}
		edit.accept(params);
		final StringBuilder b = new StringBuilder(base);
		String separator = "?";
		for (final Map.Entry<String, String> e : params.entrySet()) {
			b.append(separator).append(encode(e.getKey()));
			if (e.getValue() != null && !e.getValue().isEmpty()) {
				b.append('=').append(encode(e.getValue()));
			}
			separator = "&";
		}
		return b.append(fragment).toString();
	}

	/**
	 * Answers the value of a query parameter as read by parseQuery; a parameter given without a value is empty.
	 */
	public static String paramValue(final String value) {
		return value == null ? "" : value;
	}

	/**
	 * Puts the parameters of the query text into the map, decoded.
	 */
	public static void parseQuery(final String query, final Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (final String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			final int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(decode(pair), "");
			} else {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}
}
