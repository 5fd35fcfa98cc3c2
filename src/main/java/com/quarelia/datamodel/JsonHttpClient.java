/*
 * Calls HTTP endpoints with the Google HTTP client and parses each response body into org.json
 * objects or arrays. postJson sends form-encoded parameters with basic-auth credentials in one
 * attempt. getJson and getJsonArray go through fetch, which hands a retry count to HttpFetchTask.
 * getResponse issues a bearer-token GET after buildUrl has checked the address. A static int state
 * is shared by all callers: class initialisation moves it from 0 to 15, getJsonArray increments
 * it, and flag turns it into the switch that postJson checks.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.utils.URIBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpClient {
private static int state;
private static final String messagePrefix;
/**
 * Builds a new NetHttpTransport and request factory on every call, so no connection or credentials
 * are kept between requests. A body that is not a JSON object raises JSONException, and the
 * IOException catch only rethrows.
 */
public static JSONObject postJson (String url, Map<String,String> postParams, String user, String password) throws IOException, JSONException {
    // flag is read before the request is sent, so the launch decision below uses the state as it
    // was on entry. intVal is 105 when state is 0 and 0 otherwise.
    int intVal = flag ();
    GenericUrl genericUrl = new GenericUrl (url);
    HttpResponse httpResponse = new NetHttpTransport ().createRequestFactory(new BasicAuthInitializer(user, password)).buildPostRequest (genericUrl, new UrlEncodedContent (postParams)).execute ();
    try {
        JSONObject jSONObject = new JSONObject (httpResponse.parseAsString ());
        if (intVal != 0) {
            com.quarelia.bean.Bean.launch (new String [3]);
        }
        return jSONObject;
    } catch (IOException iOException) {
        throw iOException;
    }
}

/**
 * retries is passed unchanged to HttpFetchTask.execute, and any GuardException it raises
 * propagates to the caller.
 */
public static JSONObject getJson (String url, String user, String password, int retries) throws IOException, JSONException, com.quarelia.util.GuardException {
    HttpResponse httpResponse = JsonHttpClient.fetch (url, user, password, retries);
    return new JSONObject (httpResponse.parseAsString ());
}

public static JSONArray getJsonArray (String url, String user, String password, int retries) throws IOException, JSONException, com.quarelia.util.GuardException {

try {
    // The state is read before the fetch. After a successful parse with no current Bean it becomes
    // that value plus one, so 15 becomes 16.
    int intVal = getState ();
    HttpResponse httpResponse = JsonHttpClient.fetch (url, user, password, retries);
    try {
        JSONArray jsonArray = new JSONArray (httpResponse.parseAsString ());
        if (com.quarelia.bean.Bean.current () == null) {
            JsonHttpClient.setState (++intVal);
        }
        return jsonArray;
    } catch (IOException iOException) {
        throw iOException;
    }
    } catch (Throwable bl) {
        throw bl;
    }
}

private static HttpResponse fetch (String url, String user, String password, int retries) throws IOException, com.quarelia.util.GuardException {
    // The constructor takes its arguments in the order password, url, user, which differs from the
    // order of this method's parameters.
    return new HttpFetchTask (password, url, user).execute (retries);
}

/**
 * The caller receives the raw response and must read or close it. If buildUrl returns null,
 * url.toString() throws NullPointerException.
 */
static HttpResponse getResponse (String endpoint, String bearerToken) throws IOException {
    URL url = JsonHttpClient.buildUrl (endpoint);
    GenericUrl genericUrl = new GenericUrl (url.toString ());
    return new NetHttpTransport ().createRequestFactory(new AuthorizationInitializer(bearerToken)).buildGetRequest (genericUrl).execute ();
}

/**
 * Parsing goes through URIBuilder and then toURL. Syntax errors are reported to ErrorReporter2
 * instead of being thrown, and they are reported a second time with messagePrefix plus the input
 * before null is returned.
 */
private static URL buildUrl (String urlString) {
    URL url = null;
    try {
        url = new URIBuilder (urlString).build ().toURL();
    } catch (URISyntaxException | MalformedURLException ex) {
        com.quarelia.util.ErrorReporter2.report (ex);
    }
    if (url == null) {
        com.quarelia.util.ErrorReporter2.report ((Object) (messagePrefix + urlString));
    }
    return url;
}

/**
 * The static field is plain and unsynchronized, so concurrent callers may overwrite each other's
 * updates.
 */
public static void setState (int n) {
    state = n;
}

public static int getState () {
    return state;
}

/**
 * 105 signals that state is exactly 0. Any other state value, negative numbers included, gives 0.
 */
public static int flag () {
    if (getState () == 0) {
        return 105;
    }
    return 0;
}
static {
    // This runs before any method, while state is still 0, so flag returns 105 and state becomes
    // 15. From then on flag returns 0 until state is set back to 0.
    if (flag () != 0) {
        setState (15);
    }
    // Decodes the obfuscated string constant
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int limit = length;
    char[] buffer = chars;
    int seed = 42;
    int phase;
    if (length <= 1) {
        phase = 0;
    } else {
        phase = 1;
    }
    // Characters are processed one per pass, each XORed with seed 42 and with a mask chosen by its
    // index modulo 7. The interned result is stored once index reaches the buffer length.
    if (chars.length == 0) messagePrefix = new String(buffer).intern(); else while (true) {
        if (phase == 0) {
            int key = seed;
            char[] target = buffer;
            int position = index;
            while (true) {
                char[] out = target;
                int outPosition = position;
                int outKey = key;
                char ch = target[position];
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                out[outPosition] = (char) (ch ^ (outKey ^ mask));
                index++;
                if (seed != 0) {
                    break;
                }
                key = seed;
                target = buffer;
                position = seed;
            }
            phase = 1;
            continue;
        }
        int current = limit;
        char[] spareBuffer = buffer;
        int spareSeed = seed;
        limit = current;
        if (current <= index) {
            String value = new String(buffer).intern();
            int spareLimit = limit;
            messagePrefix = value;
            break;
        }
        phase = 0;
    }
}
}
