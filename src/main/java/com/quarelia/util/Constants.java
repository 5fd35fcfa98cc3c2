package com.quarelia.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The media types of the responses that the server sends, and how the types of files are told apart.
 */
public final class Constants {

	public static final String DEFAULT_TYPE = "application/octet-stream";
	/** A file name without an extension: a response served under it gets {@link #DEFAULT_TYPE} as its type. */
	public static final String DEFAULT_FILE_NAME = "file";
	public static final String TYPE_TEXT = "text/plain; charset=utf-8";
	public static final String TYPE_TEXT_ALT = "text/xml; charset=utf-8";
	public static final String TYPE_PLAIN = "text/plain";
	public static final String TYPE_HTML = "text/html; charset=utf-8";
	public static final String TYPE_CSV = "text/csv; charset=utf-8";
	public static final String TYPE_JS = "application/javascript; charset=utf-8";
	public static final String TYPE_JSON = "application/json; charset=utf-8";
	/** The content type of the text that a view keeps as a static resource (its manifest): JSON. */
	public static final String DEFAULT_CONTENT_TYPE = TYPE_JSON;
	/** The content type of what the API's requests answer (RestApi.respond): JSON. */
	public static final String RESULT_CONTENT_TYPE = TYPE_JSON;
	/** The content type of the objects that the API's requests fetch: JSON. */
	public static final String OBJECT_CONTENT_TYPE = TYPE_JSON;

	/** The content type of the body that a POST to the scheduler's REST API takes (SwaggerDocs): JSON. */
	public static final String BODY_CONTENT_TYPE = TYPE_JSON;
	/**
	 * The content type of the rows that a script transaction's resource requests answer (ResourceHandler): the
	 * quoted, line-separated text the transaction's ValueFormatter writes - CSV.
	 */
	public static final String NO_CACHE_HEADER = TYPE_CSV;
	public static final String TYPE_JPEG = "image/jpeg";
	public static final String TYPE_BMP = "image/bmp";
	public static final String TYPE_GIF = "image/gif";
	public static final String TYPE_PNG = "image/png";
	public static final String TYPE_TIFF = "image/tiff";
	public static final String TYPE_ALT_F = "font/woff";
	public static final String TYPE_ALT_S = "image/svg+xml";
	public static final String PROTOCOL_ZIP = "application/zip";
	public static final String TYPE_FORM = "application/x-www-form-urlencoded";
	public static final String TYPE_MULTIPART = "multipart/form-data";

	/** The revision of the served texts that each cached answer's key names (TextMapperHandler): answers cached under another one are not reused. */
	public static int mouseY = 1;

	/** The path of the served page that is a template, filled in with the request's bean before it is sent (ApiSettings); none unless one is set. */
	public static String templatePath = null;

	/** The media types that an API operation produces, as its documentation lists them (CustomViewEditViewDocs). */
	public static final String APPLICATION_JSON = "application/json";
	public static final String TEXT_PLAIN = TYPE_PLAIN;

	/** The type of the answers of the server's API (the settings that ViewContext writes): JSON. */
	public static final String MIME_TYPE = TYPE_JSON;

	/** The character set of the text bodies that the server reads as they are (API payloads, settings): UTF-8. */
	public static final String DEFAULT_CHARSET = "UTF-8";

	private static final Map<String, String> TYPES_BY_EXTENSION = new HashMap<String, String>();

	static {
		TYPES_BY_EXTENSION.put("txt", TYPE_TEXT);
		TYPES_BY_EXTENSION.put("xml", TYPE_TEXT_ALT);
		TYPES_BY_EXTENSION.put("htm", TYPE_HTML);
		TYPES_BY_EXTENSION.put("html", TYPE_HTML);
		TYPES_BY_EXTENSION.put("css", "text/css; charset=utf-8");
		TYPES_BY_EXTENSION.put("csv", TYPE_CSV);
		TYPES_BY_EXTENSION.put("js", TYPE_JS);
		TYPES_BY_EXTENSION.put("json", TYPE_JSON);
		TYPES_BY_EXTENSION.put("jpg", TYPE_JPEG);
		TYPES_BY_EXTENSION.put("jpeg", TYPE_JPEG);
		TYPES_BY_EXTENSION.put("bmp", TYPE_BMP);
		TYPES_BY_EXTENSION.put("gif", TYPE_GIF);
		TYPES_BY_EXTENSION.put("png", TYPE_PNG);
		TYPES_BY_EXTENSION.put("tif", TYPE_TIFF);
		TYPES_BY_EXTENSION.put("tiff", TYPE_TIFF);
		TYPES_BY_EXTENSION.put("woff", TYPE_ALT_F);
		TYPES_BY_EXTENSION.put("svg", TYPE_ALT_S);
		TYPES_BY_EXTENSION.put("zip", PROTOCOL_ZIP);
		TYPES_BY_EXTENSION.put("gz", "application/gzip");
		TYPES_BY_EXTENSION.put("pdf", "application/pdf");
	}

	private Constants() {
	}

	private static String extensionOf(final String name) {
		final int dot = name.lastIndexOf('.');
		final int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return dot <= slash ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/**
	 * Answers the media type of the file name, by its extension; null where it is not known.
	 */
	public static String mimeForName(final String name) {
		return name == null ? null : TYPES_BY_EXTENSION.get(extensionOf(name));
	}

	/**
	 * Answers the media type of a file name or of a bare extension; null where it is not known.
	 */
	public static String mimeTypeOf(final String nameOrExtension) {
		if (nameOrExtension == null) {
			return null;
		}
		final String type = mimeForName(nameOrExtension);
		return type != null ? type : TYPES_BY_EXTENSION.get(nameOrExtension.toLowerCase(Locale.ROOT));
	}

	/**
	 * Answers whether the media type is of text.
	 */
	public static boolean isTextType(final String contentType) {
		if (contentType == null) {
			return false;
		}
		final String type = contentType.toLowerCase(Locale.ROOT);
		return type.startsWith("text/") || type.startsWith("application/json") || type.startsWith("application/javascript")
				|| type.contains("xml");
	}

	/**
	 * Answers whether the name is that of a character set that this Java supports.
	 */
	public static boolean isValidCharset(final String charsetName) {
		try {
			return charsetName != null && java.nio.charset.Charset.isSupported(charsetName);
		} catch (final java.nio.charset.IllegalCharsetNameException e) {
			return false;
		}
	}

	/**
	 * Answers whether a file of the path is worth compressing: true for text, false for data that is compressed
	 * already, null where that isn't known.
	 */
	public static Boolean compressibleOverride(final String path) {
		final String type = mimeForName(path);
		if (type == null) {
			return null;
		}
		if (isTextType(type) || TYPE_ALT_S.equals(type) || TYPE_BMP.equals(type) || TYPE_TIFF.equals(type)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public static boolean isCompressibleType(final String path) {
		return Boolean.TRUE.equals(compressibleOverride(path));
	}

	/** The marker state that the icons read as they paint (SourcedIcon); it stays 0, which keeps them on their plain path. */
	private static int state;

	public static int getState() {
		return state;
	}

	/** Whether the overlay settings log what they resolve; set by the callers, off by default. */
	private static volatile boolean verbose;

	/** Whether the overlay settings trace their comparisons; off. */
	private static volatile boolean trace;

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setVerbose(final boolean value) {
		verbose = value;
	}

	public static boolean isTraceEnabled() {
		return trace;
	}
}
