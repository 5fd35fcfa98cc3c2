package com.quarelia;

import org.apache.logging.log4j.Level;

import com.quarelia.util.Cookie2;
import com.quarelia.util.Diagnostic;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.TextUtils;

/**
 * Reads and writes the project origin token carried by HTTP requests and responses. The token is
 * looked up in a request header or in the origin cookie's form item. It is written back as that
 * cookie with a lifetime of expirySeconds, or cleared with an empty value and an expiry of -1.
 * Header names and other literals come from a string table built in the static initializer, which
 * also sets mode to 75, the value getPortOffset depends on.
 */
public class ProjectOrigin {

  /**
   * Lifetime of the origin token cookie.
   */
  public static int expirySeconds = 4 * 60 * 60;

  public static final Cookie2 originToken = Cookie2.PROJECT_ORIGIN_TOKEN;

  public static final String ORIG_TOKEN_HEADER = "X-QuareliaProjOrigToken";

  public static final String ORIG_BASIC_AUTH_HEADER = "X-QuareliaProjOrigBasicAuthExplicit";

  public static final String ORIG_LOCAL_SERVER_TOKEN_HEADER = "X-QuareliaProjOrigTokenLocalServer";

  /**
   * Set to 75 at class load; only a mode of 0 gives a non-zero port offset.
   */
  private static int mode;

  private static final String[] STRINGS;

  public static boolean hasProjectOrigin(final HttpRequest2 req) {
    // True when the request has a form item for the origin cookie or carries a particular header.
    return (ProjectOrigin.getOrigTokenValue(req) != null) || req.hasHeader(STRINGS[0]);
  }

  public static boolean isOrigin(final ClientContext client) {
    return client.hasParameter(STRINGS[2]);
  }

  /**
   * Looks up the token header first and, if requested, falls back to the
   * form token. Never returns null.
   */
  public static String getOrigTokenOr(final HttpRequest2 req, final boolean ensureNonEmpty) {
    String ret = ProjectOrigin.lookupHeader(req, STRINGS[5]);
    if (ret != null) {
      return ret;
    }
    // Without ensureNonEmpty the fallback is skipped, so a header that is absent or blank yields
    // an empty string.
    ret = ensureNonEmpty ? ProjectOrigin.getOrigBasicAuth(req) : null;
    return ret != null ? ret : "";
  }

  public static String getLocalServerToken(final HttpRequest2 req) {
    // A null request yields null, and a blank header counts as absent.
    if (req == null) {
      return null;
    }
    final String token = ProjectOrigin.lookupHeader(req, STRINGS[1]);
    if (token != null) {
      return token;
    }
    return null;
  }

  public static String getOrigBasicAuth(final HttpRequest2 req) {
    final Diagnostic origToken = ProjectOrigin.getOrigTokenValue(req);
    if (origToken == null) {
      return null;
    }
    // The form item's summary text is the value returned; blank text becomes null.
    final String authEncoded = origToken.formatSummary();
    return TextUtils.isBlank(authEncoded) ? null : authEncoded;
  }

  private static String lookupHeader(final HttpRequest2 req, final String header) {
    if (req == null) {
      return null;
    }
    final String header$ = req.getHeader(header);
    // Blank header values are turned into null, so callers need to test only for null.
    return TextUtils.isBlank(header$) ? null : header$;
  }

  private static Diagnostic getOrigTokenValue(final HttpRequest2 req) {
    return req.getFormItem(originToken);
  }

  public static HttpResponse2 addTokenHeader(final String projectKey, final HttpResponse2 response,
      final HttpRequest2 request) {
    // Uses only the header token, without the form fallback, so an absent header gives an empty
    // cookie value.
    final String cookieValue = ProjectOrigin.getOrigTokenOr(request, false);
    if (cookieValue == null) {
      ProjectOriginTracker.LOG.log(Level.ERROR, STRINGS[6] + request.path);
      return response;
    }
    // Passes projectKey and the current expirySeconds, widened to long.
    return response.withCookie(originToken, cookieValue, (long) ProjectOrigin.expirySeconds, projectKey, true,
        STRINGS[3], null);
  }

  public static HttpResponse2 addEmptyHeader(final String projectKey, final HttpResponse2 response) {
    // Writes the same cookie with an empty value and an expiry of -1 in place of the token.
    return response.withCookie(originToken, "", -1L, projectKey, true, STRINGS[4], null);
  }

  public static void setMode(final int mode) {
    ProjectOrigin.mode = mode;
  }

  public static int getMode() {
    return ProjectOrigin.mode;
  }

  public static int getPortOffset() {
    // Example: mode 0 gives 48, and the value 75 set at class load gives 0.
    return ProjectOrigin.getMode() == 0 ? 48 : 0;
  }

  static {
    // Decodes seven strings from two blocks. The first block starts with chunk length 22 and key
    // 34, and each later length is the character after the previous chunk. The second block starts
    // with length 33 and key 119.
    final String[] strings = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 22;
    ProjectOrigin.setMode(75);
    int key = 34;
    boolean lastBlock = false;
    int pos = -1;
    if (dataLength > 0) while (true) {
      pos++;
      strings[count++] = ProjectOrigin.decode(data.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 33;
      key = 119;
      pos = -1;
      lastBlock = true;
    }
    STRINGS = strings;
  }

  // Decodes one chunk of the string table.
  private static String decode(final String chunk, final int key) {
    final char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      final int mask;
      switch (index % 7) {
      case 0:
        mask = 51;
        break;
      case 1:
        mask = 49;
        break;
      case 2:
        mask = 45;
        break;
      case 3:
        mask = 53;
        break;
      case 4:
        mask = 109;
        break;
      case 5:
        mask = 60;
        break;
      default:
        mask = 57;
        break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

}
