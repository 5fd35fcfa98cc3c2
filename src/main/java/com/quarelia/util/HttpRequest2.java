/*
 * Holds one incoming HTTP request in immutable form. The constructor derives the full url, splits
 * the uri into path and query, parses the query into a case-insensitive map, and copies headers
 * and form items with null values dropped. The with... methods build derived requests that differ
 * only in uri or body and point back to the root request, so redirects and error answers can refer
 * to the address first received. Predicates test the method, content type and connection, and
 * factory methods turn the request into HttpResponse2 answers with a status. Many literal texts
 * come from the static STRINGS table, filled once when the class loads.
 */
package com.quarelia.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class HttpRequest2 {

  /**
   * The request this one was derived from. It is null for a request from the public constructor,
   * or from create with a null parent. withUri and withBody store this request's root here, not
   * their direct source, so requests derived that way sit one step below the root.
   */
  private final HttpRequest2 parent;

  public final String host;               // may be null
  public final boolean secure;
  public final Integer port;
  public final String scheme;
  public final String connection;
  public final String method;
  public final String contentType;
  public final String uri;                // includes query string
  public final String url;                // the whole address: http(s), host, port and uri (the uri alone where the host is unknown)
  public final String path;
  public final String query;                  // may be null
  public final SortedMap<String, String> queryParams; // empty if the uri has no query string
  public final byte[] body;               // may be null
  public final String charsetName;
  public final String userAgent;
  public final String contentTypeHeader;
  public final ImmutableList<String> extras;      // may be null
  public final String boundary;
  public final String referer;            // may be null
  /** The request as a diagnostic report names it: its method and address. */
  public final String name;
  /** The HTTP version, where the server that took the request tells it (its payload); else null. */
  public final String version;
  /** The request's headers, as a diagnostic report lists them. */
  public final Map<String, String> properties;
  /** Whether the answer to this request is to include the metadata of what it shows; set by the handler that takes it. */
  public boolean includeMetadata;

  /** The end time that the handler of this request gives the trace of its query; set by the handler that takes it. */
  public String endTime;

  /**
   * Copy of the headers passed in, with null values removed. Lookup here is case-sensitive, unlike
   * getHeader.
   */
  @Deprecated
  public final ImmutableMap<String, String> headers;
  /**
   * The same entries sorted with String.CASE_INSENSITIVE_ORDER, so getHeader("referer") and
   * getHeader("Referer") find the same value. If two keys differ only in case, the value of the
   * later one in the source map's order wins.
   */
  private final TreeMap<String, String> caseInsensitiveHeaders;

  /**
   * Keyed by name; getFormItem looks an item up by a cookie's name.
   */
  private final ImmutableMap<String, Diagnostic> formItems;
  /**
   * Whatever object the server passed in, handed unchanged to every derived request. The
   * constructor reads the protocol version from it when it is a ServletRequest or an HttpExchange.
   */
  @Deprecated
  private final Object payload;

  /**
   * Shared by all requests and changed only through setDefaultEncoding.
   */
  private static String defaultEncoding;
  /**
   * Texts that the methods address by position, for the values they compare against or put into
   * messages, so the order of the entries must be kept.
   */
  private static final String[] STRINGS;

  /**
   * Matches the method text case-insensitively against each HttpMethod2 value, so "get" yields
   * GET. A method missing from the enum, or a null method, throws IllegalStateException rather
   * than returning null; call isValid first to avoid that.
   */
  public HttpMethod2 parseMethod() {
    for (HttpMethod2 httpMethod : HttpMethod2.values()) {
      if (httpMethod.value.equalsIgnoreCase(this.method)) {
        return httpMethod;
      }
    }
    throw new IllegalStateException();
  }

  /**
   * Entry point for a top-level request: it delegates with a null parent, so getRoot answers the
   * request itself.
   */
  public HttpRequest2(final String host, final boolean secure, final Integer port, final String scheme, final String connection, final String method, final String contentType, final String uri, final byte[] body, final String charsetName, final String userAgent, final String contentTypeHeader, final ArrayList<String> extras, final String boundary, final Map<String, String> headers, final Map<String, Diagnostic> formItems, final Object payload) {
    this(null, host, secure, port, scheme, connection, method, contentType, uri, body, charsetName, userAgent, contentTypeHeader, extras, boundary, headers, formItems, payload);
  }

  /**
   * Precondition: uri must not be null, since indexOf is called on it. headers and formItems may
   * be null and then become empty maps.
   */
  private HttpRequest2(final HttpRequest2 parent, final String host, final boolean secure, final Integer port, final String scheme, final String connection, final String method, final String contentType, final String uri, final byte[] body, final String charsetName, final String userAgent, final String contentTypeHeader, final List<String> extras, final String boundary, final Map<String, String> headers, final Map<String, Diagnostic> formItems, final Object payload) {
    this.parent = parent;
    this.host = host;
    this.secure = secure;
    this.port = port;
    this.scheme = scheme;
    this.connection = connection;
    this.method = method;
    this.contentType = contentType;
    this.uri = uri;
    this.url = (host == null) ? uri
        : (secure ? "https" : "http") + "://" + host + ((port == null) ? "" : ":" + port) + uri;
    this.body = body;
    this.charsetName = charsetName;
    this.userAgent = userAgent;
    this.contentTypeHeader = contentTypeHeader;
    // Copied, so later changes to the caller's list do not show through this request.
    this.extras = (extras == null) ? null : ImmutableList.copyOf(extras);
    this.boundary = boundary;
    this.headers = (headers == null) ? ImmutableMap.of() : ImmutableMap.copyOf(this.copyWithoutNulls(headers));
    (this.caseInsensitiveHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)).putAll(this.copyWithoutNulls(this.headers));
    // Read through the case-insensitive map, so a header named in any letter case fills referer.
    this.referer = this.caseInsensitiveHeaders.get("Referer");
    this.formItems = (formItems == null) ? ImmutableMap.of() : ImmutableMap.copyOf(this.copyWithoutNulls(formItems));
    String pathAndQuery = uri;
    // Splits the uri at the first occurrence of character 63. Without that character, path is the
    // whole uri, query is null and queryParams is empty.
    final int i = uri.indexOf(63);
    if (i < 0) {
      this.query = null;
      this.queryParams = ImmutableSortedMap.of();
    } else {
      pathAndQuery = uri.substring(0, i);
      this.query = uri.substring(i + 1);
      // Query parameters are also keyed case-insensitively; UrlUtil.parseQuery fills the map
      // before it is wrapped as unmodifiable.
      final TreeMap<String, String> queryParams2 = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      UrlUtil.parseQuery(this.query, queryParams2);
      this.queryParams = Collections.unmodifiableSortedMap(queryParams2);
    }
    this.path = pathAndQuery;
    this.payload = payload;
    this.name = method + " " + this.url;
    // Taken from the payload's protocol only when it is a ServletRequest or an HttpExchange; any
    // other payload, or a null one, gives null.
    this.version = payload instanceof javax.servlet.ServletRequest ? ((javax.servlet.ServletRequest) payload).getProtocol()
        : payload instanceof com.sun.net.httpserver.HttpExchange ? ((com.sun.net.httpserver.HttpExchange) payload).getProtocol() : null;
    // The same map object as headers, not a copy.
    this.properties = this.headers;
  }

  /** The form items of the request. */
  public Collection<Diagnostic> getItems() {
    return this.formItems.values();
  }

  /**
   * Returns the input itself when it holds no null value, so the common case makes no copy.
   * Otherwise it returns a HashMap copy without those entries, which drops the input's iteration
   * order.
   */
  private <K, V> Map<K, V> copyWithoutNulls(final Map<K, V> map) {
    if (!map.containsValue(null)) {
      return map;
    }
    final Map<K, V> map2 = new HashMap<K, V>(map);
    map2.values().removeIf(o -> o == null);
    return map2;
  }

  @Override
  public String toString() {
    return STRINGS[33] + this.uri + "";
  }

  public String describe() {
    // Keeps log lines short: the uri is cut by TextUtils.truncate to a limit of 300.
    return this.method + " " + TextUtils.truncate(this.uri, 300);
  }

  public String toDebugString() {
    try {
      // A derived request reports its root, so the dump shows the request as first received rather
      // than the rewritten uri.
      if (this.getRoot() != this) {
        return this.getRoot().toDebugString();
      }
      return STRINGS[16] + this.uri + STRINGS[24] + this.path + STRINGS[34] + this.query + STRINGS[3] + this.headers + STRINGS[2] + this.host + STRINGS[13] + this.secure + STRINGS[20] + this.port + STRINGS[7] + this.scheme + STRINGS[32] + this.connection + STRINGS[27] + this.method + STRINGS[26] + this.contentType + STRINGS[11] + this.charsetName + STRINGS[21] + this.contentTypeHeader + STRINGS[25] + this.extras + STRINGS[29] + this.boundary + STRINGS[12] + this.queryParams + STRINGS[30];
    } catch (final Throwable e) {
      // A failure while building the text is reported and printed, and a fixed table text is
      // returned instead of letting the failure escape.
      ErrorLogger.reportException(e);
      e.printStackTrace();
      return STRINGS[4];
    }
  }

  /**
   * A mutable copy that keeps the case-insensitive ordering, for callers that need to change
   * parameters; queryParams itself is unmodifiable.
   */
  public TreeMap<String, String> copyQueryParams() {
    final TreeMap<String, String> copy = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    copy.putAll(this.queryParams);
    return copy;
  }

  /**
   * Builds a sibling whose path, query and parameters are derived again from the new uri, keeping
   * every other field. Its parent is this request's root.
   */
  public HttpRequest2 withUri(final String withUri) {
    return new HttpRequest2(this.getRoot(), this.host, this.secure, this.port, this.scheme, this.connection, this.method, this.contentType, withUri, this.body, this.charsetName, this.userAgent, this.contentTypeHeader, this.extras, this.boundary, this.headers, this.formItems, this.payload);
  }

  /**
   * Replaces the body and the charset name and keeps every other field; the content type stays as
   * it was.
   */
  public HttpRequest2 withBody(final byte[] body2, final String newCharset) {
    return new HttpRequest2(this.getRoot(), this.host, this.secure, this.port, this.scheme, this.connection, this.method, this.contentType, this.path + this.getQuery(), body2, newCharset, this.userAgent, this.contentTypeHeader, this.extras, this.boundary, this.headers, this.formItems, this.payload);
  }

  /**
   * Makes the given text the new path and appends the text of getQuery.
   */
  public HttpRequest2 withPathSuffix(final String path) {
    return this.withUri(path + this.getQuery());
  }

  /** The same request for the sub-path under its path, its query kept. */
  public HttpRequest2 withSubPath(final String subPath) {
    return this.withUri(this.path + subPath + this.getQuery());
  }

  /** The path of the request (without its query). */
  public String getPath() {
    return this.path;
  }

  /**
   * Returns null, not an empty map, when the body is absent or not form-encoded. Otherwise it
   * decodes the body in the request charset and parses it like a query into a case-insensitive
   * map.
   */
  public Map<String, String> parseFormBody() {
    if (this.isFormEncoded()) {
      final String bodyText = this.getBodyText();
      final TreeMap<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
      UrlUtil.parseQuery(bodyText, params);
      return params;
    }
    return null;
  }

  public boolean isFormEncoded() {
    // A null body answers false whatever the content type; the type is compared case-insensitively
    // with Constants.TYPE_FORM.
    return this.body != null && Constants.TYPE_FORM.equalsIgnoreCase(this.contentType);
  }

  public boolean isMultipartEncoded() {
    return this.body != null && Constants.TYPE_MULTIPART.equalsIgnoreCase(this.contentType);
  }

  public boolean isTextBody() {
    if (this.body == null) {
      return false;
    }
    // Form-encoded bodies count as text even if Constants.isTextType would not accept their type.
    return this.isFormEncoded() || Constants.isTextType(this.contentType);
  }

  /** The method of the request (see {@link #parseMethod()}). */
  public HttpMethod2 getHttpMethod() {
    return parseMethod();
  }

  /** Whether the request came with a body. */
  public boolean hasBody() {
    return this.body != null;
  }

  /** The body of the request as text in its charset (UTF-8 where it names none); null where it has none. */
  public String getBody() {
    return this.body == null ? null : Charsets.decode(this.body, this.getCharset());
  }

  /**
   * Unlike getBody, this throws IllegalStateException when the body is missing or not text.
   * parseFormBody calls it only after isFormEncoded passed, which isTextBody also accepts, so that
   * call does not throw.
   */
  public String getBodyText() {
    if (!this.isTextBody()) {
      throw new IllegalStateException();
    }
    return Charsets.decode(this.body, this.getCharset());
  }

  /** Whether the request names an HTTP method that is known (see {@link HttpMethod2}). */
  public boolean isValid() {
    // Same matching as parseMethod, but answers false instead of throwing.
    for (HttpMethod2 httpMethod : HttpMethod2.values()) {
      if (httpMethod.value.equalsIgnoreCase(this.method)) {
        return true;
      }
    }
    return false;
  }

  /** The answer that the server has nothing at the address asked for, with the message. */
  public HttpResponse2 callServer(final String message) {
    return this.notFound(message);
  }

  /** Whether the address of the request carries a query string. */
  public boolean isQueryRequest() {
    // An empty query string answers false, the same as a missing one.
    return this.query != null && !this.query.isEmpty();
  }

  public boolean isBodyMethod() {
    // True for the two methods tested by isPost and isGet.
    return this.isPost() || this.isGet();
  }

  public boolean isPost() {
    // Each of these checks compares the method case-insensitively with one entry of STRINGS; a
    // null method answers false.
    return STRINGS[8].equalsIgnoreCase(this.method);
  }

  public boolean isGet() {
    return STRINGS[0].equalsIgnoreCase(this.method);
  }

  public boolean isHead() {
    return STRINGS[18].equalsIgnoreCase(this.method);
  }

  public boolean isOptions() {
    return STRINGS[14].equalsIgnoreCase(this.method);
  }

  public boolean isDelete() {
    return STRINGS[23].equalsIgnoreCase(this.method);
  }

  public boolean isPut() {
    return STRINGS[10].equalsIgnoreCase(this.method);
  }

  public boolean isBodyAllowed() {
    // Adds the method tested by isDelete to those of isBodyMethod.
    return this.isPost() || this.isGet() || this.isDelete();
  }

  public Diagnostic getFormItem(final Cookie2 cookie) {
    // Looks the item up by the cookie's name; a null cookie throws NullPointerException.
    return this.formItems.get(cookie.name);
  }

  public Collection<Diagnostic> getFormItems() {
    return this.formItems.values();
  }

  public boolean isSecureOrigin() {
    // Without a host, only the secure flag counts. With a host, the request must be secure, and
    // the host must equal the scheme by ValueUtils.equalObjects or match one fixed pair of table
    // entries.
    if (this.host == null) {
      return this.secure;
    }
    final boolean matches = (ValueUtils.equalObjects(this.host, this.scheme) || (STRINGS[9].equals(this.host) && STRINGS[31].equals(this.scheme)));
    return this.secure && matches;
  }

  public HttpRequest2 getRoot() {
    // A request whose parent is null or itself is its own root. Otherwise the stored parent is
    // returned without walking further up.
    if (this.parent == null || this.parent == this) {
      return this;
    }
    return this.parent;
  }

  public HttpRequest2 stripPrefix(final String prefix) {
    // Returns null when the path does not start with the prefix, so a caller can tell that it does
    // not apply. Otherwise the rest of the path becomes the new path: path "/api/x" with prefix
    // "/api" gives "/x", with the query text kept.
    if (this.path.equals(prefix) || this.path.startsWith(prefix + "")) {
      return this.withPathSuffix(this.path.substring(prefix.length()));
    }
    return null;
  }

  public boolean isKeepAlive() {
    // isOpen is a second name for this same test.
    return ValueUtils.equalIgnoreCase(this.connection, STRINGS[28]);
  }

  /** Whether the connection of the request stays open after its answer (keep-alive). */
  public boolean isOpen() {
    return this.isKeepAlive();
  }

  /** The answer that hands the request's own body back, in its charset and content type. */
  public HttpResponse2 toResponse() {
    // A missing body is answered with an empty byte array, not null.
    return HttpResponse2.ofBytesCharset(this.body == null ? new byte[0] : this.body, this.getCharset(), this.contentType);
  }

  public HttpResponse2 redirectToRoot() {
    // Uses the root's path and query, so a derived request redirects, with 301, to the address
    // first received.
    return HttpResponse2.withDisposition(HttpStatus2.CODE_301_MOVED_PERMANENTLY, this.getRoot().path + "" + this.getRoot().getQuery());
  }

  public HttpResponse2 permanentRedirect(final String path) {
    return this.redirect(path, HttpStatus2.CODE_301_MOVED_PERMANENTLY);
  }

  public HttpResponse2 temporaryRedirect(final String path) {
    return this.redirect(path, HttpStatus2.CODE_307_TEMPORARY_REDIRECT);
  }

  public HttpResponse2 redirect(String path, final HttpStatus2 status) {
    if (path.startsWith("")) {
      path = path.substring(1);
    }
    if (!this.path.endsWith("")) {
      path = "" + path;
    }
    // The target is the root's path, then the given path, then the root's query text.
    return HttpResponse2.withDisposition(status, this.getRoot().path + path + this.getRoot().getQuery());
  }

  public HttpResponse2 redirectWithPrefix(final String path, final HttpStatus2 status) {
    // The prefix is the part of the root path beyond this path's length. Root path "/app/x" and
    // derived path "/x" give prefixLength 4 and prefix "/app", so the target is "/app" followed by
    // path. When the derived path is not shorter, the path is used alone.
    final int prefixLength = this.getRoot().path.length() - this.path.length();
    if (prefixLength > 0) {
      return HttpResponse2.withDisposition(status, this.getRoot().path.substring(0, prefixLength) + path + this.getRoot().getQuery());
    }
    return HttpResponse2.withDisposition(status, path + this.getRoot().getQuery());
  }

  public HttpResponse2 redirectToCurrent() {
    final String q = this.getRoot().uri;
    // Answers 404, not a redirect: a table text followed by the root uri.
    return this.notFound(STRINGS[15] + q);
  }

  public HttpResponse2 notFound(final String message) {
    // The message is followed by a table text and the root's value for one header, found in the
    // case-sensitive headers map. A missing header appears as "null" in the text.
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, message + STRINGS[19] + this.getRoot().headers.get(STRINGS[1]) + "", false);
  }

  /** The answer that nothing stands at the address of this request. */
  public HttpResponse2 notFound() {
    // Names the root uri, so the client sees the address it sent rather than a rewritten one.
    return this.notFoundPlain(this.getRoot().uri);
  }

  /** The answer that the request failed on the server, with the message. */
  public HttpResponse2 error(final String message) {
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, message, false);
  }

  /** The answer that the request failed, with the message: the same as {@link #error(String)}. */
  public HttpResponse2 errorResponse(final String message) {
    return this.error(message);
  }

  /** The answer that the request was malformed, with the message. */
  public HttpResponse2 replyBadRequest(final String message) {
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, message, false);
  }

  public HttpResponse2 notFoundPlain(final String message) {
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, message, false);
  }

  public HttpResponse2 forbidden() {
    return this.forbiddenWithMessage(null);
  }

  public HttpResponse2 forbiddenWithMessage(String message) {
    // A null message adds nothing; otherwise a table separator goes before it. The text names the
    // root uri in both cases.
    if (message == null) {
      message = "";
    } else {
      message = STRINGS[22] + message;
    }
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[5] + this.getRoot().uri + message, false);
  }

  public HttpResponse2 badRequest() {
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[6] + this.getRoot().uri, false);
  }

  public HttpResponse2 badRequestWithMessage(final String message) {
    // The message and the root uri go on separate lines.
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, message + "\n" + this.getRoot().uri, false);
  }

  /** The request refused with the given text: 409 Conflict (what it asks for clashes with what is there). */
  public HttpResponse2 rejected(final String message) {
    return HttpResponse2.textWithFlag(HttpStatus2.CODE_409_CONFLICT, message, false);
  }

  /** The server that the request came to, as the request's address names it. */
  public Server getServer() {
    return new Server((host == null) ? "" : (secure ? "https" : "http") + "://" + host + ((port == null) ? "" : ":" + port));
  }

  /** The server that a request came to: its address, scheme://host[:port] (empty where the request names no host). */
  public static final class Server {
    public final String baseUrl;

    /**
     * Package-private, so only getServer and other classes of this package make instances.
     */
    Server(final String baseUrl) {
      this.baseUrl = baseUrl;
    }
  }

  public void redirectIfPrefix(final String oldPrefix, final String newPrefix) {
    // Ends the handling by throwing ApiException2, which carries a 301 response, and returns
    // normally when the path does not start with oldPrefix. Path "/old/a" with oldPrefix "/old"
    // and newPrefix "/new" targets "/new/a", behind any root prefix that redirectWithPrefix adds.
    if (this.path.startsWith(oldPrefix)) {
      throw new ApiException2(this.redirectWithPrefix(newPrefix + this.path.substring(oldPrefix.length()), HttpStatus2.CODE_301_MOVED_PERMANENTLY));
    }
  }

  public void redirectIfEquals(final String oldPath, final String newPath) {
    // Same mechanism as redirectIfPrefix, but only for an exact match of the whole path.
    if (this.path.equals(oldPath)) {
      throw new ApiException2(this.redirectWithPrefix(newPath, HttpStatus2.CODE_301_MOVED_PERMANENTLY));
    }
  }

  public void redirectIfMatches(final String oldPath, final String newPath) {
    final String oldDirectoryPath = "" + oldPath + "";
    final String newDirectoryPath = "" + newPath + "";
    // The prefix rule runs first and throws on a match, so the equality rule acts only when the
    // prefix rule did not apply.
    this.redirectIfPrefix(oldDirectoryPath, newDirectoryPath);
    this.redirectIfEquals("" + oldPath, "" + newPath);
  }

  /**
   * Unlike the public constructor, this lets the caller set the parent that getRoot then returns.
   */
  public static HttpRequest2 create(final HttpRequest2 parent, final String host, final boolean secure, final Integer port, final String scheme, final String connection, final String method, final String contentType, final String uri, final byte[] body, final String charsetName, final String userAgent, final String contentTypeHeader, final List<String> extras, final String boundary, final Map<String, String> headers, final Map<String, Diagnostic> formItems, final Object payload) {
    return new HttpRequest2(parent, host, secure, port, scheme, connection, method, contentType, uri, body, charsetName, userAgent, contentTypeHeader, extras, boundary, headers, formItems, payload);
  }

  public String getHeader(final String key) {
    // Case-insensitive, unlike the deprecated headers map.
    return this.caseInsensitiveHeaders.get(key);
  }

  public boolean hasHeader(final String key) {
    return this.caseInsensitiveHeaders.containsKey(key);
  }

  public boolean charsetEquals(final String charset) {
    // Compares against the normalized name from getCharsetName; null on either side answers false.
    final String actualCharset = this.getCharsetName();
    return charset != null && actualCharset != null && charset.equalsIgnoreCase(actualCharset);
  }

  public Charset getCharset() {
    return CharsetUtils.toCharset(this.charsetName);
  }

  public String getCharsetName() {
    return CharsetUtils.normalizeName(this.charsetName);
  }

  public String getQuery() {
    // Gives an empty text when there is no query, so a concatenation such as path + getQuery()
    // never inserts "null".
    return (this.query == null) ? "" : ("" + this.query);
  }

  @Deprecated
  public Object getPayload() throws PayloadMissingException {
    // Throws PayloadMissingException rather than returning null.
    if (this.payload == null) {
      throw new PayloadMissingException();
    }
    return this.payload;
  }

  public boolean hasMultipartContentType() {
    return isMultipartType(this.contentTypeHeader);
  }

  public static boolean isMultipartType(final String contentType) {
    // A substring test of the raw Content-Type header against a table entry, so text around that
    // entry in the header does not prevent a match; a null header answers false.
    return contentType != null && contentType.contains(STRINGS[17]);
  }

  static {
    setDefaultEncoding("");
    // Decodes the string table from two XOR-masked blobs of length-prefixed chunks
    final String[] table = new String[35];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int key = 108;
    boolean secondBlob = false;
    int chunkLength = 4;
    int pos = -1;
    while (!blob.isEmpty()) {
      pos++;
      final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        final int mask;
        switch (j % 7) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 89;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 17;
            break;
          case 5:
            mask = 28;
            break;
          default:
            mask = 34;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = 4;
      pos = -1;
      key = 38;
      secondBlob = true;
    }
    // Every index the methods above use must be below 35, the size of the table; the highest index
    // used is 34.
    STRINGS = table;
  }

  public static void setDefaultEncoding(final String encoding) {
    // The value is shared by every request in the process, not held by one request.
    HttpRequest2.defaultEncoding = encoding;
  }

  public static String getDefaultEncoding() {
    return HttpRequest2.defaultEncoding;
  }
}
