/*
 * Provides a client for a remote JSON web API. A caller builds it with a client key and scopes,
 * then calls authenticate, which stores the credentials, posts them to get a token and turns that
 * token into the authorization header sent by every GET method. Paths, parameter names and
 * response keys are read by position from the static STRINGS table, which the static initializer
 * fills before any other code runs. fetchItem, searchItems, fetchSingleResult and fetchBatch first
 * pass through throttle, whose timestamp is static and so shared by all instances. A static
 * sandbox flag, true at class load, decides whether requestToken initializes Bean and can be
 * flipped by authenticate.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GuardException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Locales;
import com.quarelia.util.ThreadUtil;
import com.quarelia.bean.Bean;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.jena.reasoner.IllegalParameterException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient2 {
    /**
     * Each of these non-literal constants is assigned in the static block from a fixed STRINGS
     * index, so they hold values only after that block has run; some share an index, such as
     * PARAM_QUERY and PARAM_TEXT, which both take entry 72.
     */
    private static final String BATCH_PATH;
    private static final String RESULTS_KEY;
    private static final String VALUE_KEY_ALT;
    private static final String NAME_KEY;
    private static final String TYPE_KEY;
    private static final String TITLE_KEY;
    private static final String QUERY_KEY;
    private static final String FORMAT_NAME;
    private static final String SORT_KEY;
    private static final String ACTION_KEY;
    private static final String TOKEN_KEY;
    private static final String ROOT_KEY;
    private static final String VERSION_PATH;
    private static final String ENTRY_KEY;
    private static final String PARAM_QUERY;
    private static final String PARAM_FIELDS;
    private static final String EMPTY_TEXT_1 = "";
    private static final String RESULT_NAME;
    private static final String EMPTY_TEXT_2 = "";
    private static final String FORMAT_PARAM;
    private static final String NODE_KEY;
    private static final String TOKEN_KEY_ALT;
    private static final String VALUE_KEY;
    private static final String LIMIT_KEY;
    private static final String JSON_FORMAT;
    public static final String IDENTITY_TYPE = "identity";
    public static final String READ_ACCESS = "read";
    private static final String DATA_PATH;
    public static final String DATA_KEY = "data";
    public static final String BEFORE_KEY = "before";
    public static final String CHILDREN_KEY = "children";
    public static final String KIND_KEY = "kind";
    public static final String MORE_KEY = "more";
    public static final String EMPTY_TEXT_3 = "";
    private static final String ERROR_TEXT_KEY;
    private static final String STATUS_KEY;
    private static final String PARAM_TEXT;
    public static final String EMPTY_TEXT_4 = "";
    public static final String EMPTY_TEXT_5 = "";
    /**
     * The client key is passed to each JsonHttpClient.postJson call and added as a query parameter
     * by buildUrl; scopes are only read by buildUrl.
     */
    private final String clientKey;
    private final String[] scopes;
    /**
     * Written by authenticate before it calls requestToken, which posts this value, so
     * requestToken depends on authenticate having set it first.
     */
    private String credentials;
    private String token;
    /**
     * Stays null until authenticate has run; fetchStatus and every fetch or search method send it
     * as-is.
     */
    private String authHeader;
    /**
     * Static, so one timestamp spaces requests across all instances; null means no throttled
     * request has happened yet.
     */
    private static Long lastRequestTime;
    private static boolean sandbox;
    private static final String DEFAULT_ENCODING;
    private static final String AUTH_PATH;
    private static final String POST_PATH;
    private static final String SEARCH_PATH;
    private static final String ITEM_PATH;
    private static final String SEPARATOR;
    private static final String CONTENT_TYPE;
    private static final String[] STRINGS;

    public ApiClient2(String clientKey, String[] scopes) {
        super();
        this.clientKey = clientKey;
        this.scopes = scopes;
    }

    /**
     * The order matters: credentials must be stored before requestToken reads them, and the header
     * is built only from the token it returns.
     */
    public void authenticate(final String credentials) throws LocalizedException {
        this.credentials = credentials;
        this.token = this.requestToken();
        this.authHeader = ApiClient2.STRINGS[55] + this.token;
        // The flag is read after requestToken has already used it; when no Bean registry exists
        // the flag is inverted, so a client in sandbox mode (true) becomes live (false) for later
        // calls.
        final boolean wasSandbox = getSandbox();
        if (Bean.getRegistryInstance() == null) {
            setSandbox(!wasSandbox);
        }
    }

    /**
     * Builds a URL from the base at STRINGS[23] with the client key, the given user name and
     * password, fixed values and the scopes; a malformed result is reported and null is returned.
     */
    public final String buildUrl(final String emailOrUsername, final String password) {
        String url = null;
        try {
            final URIBuilder uriBuilder = new URIBuilder(ApiClient2.STRINGS[23]);
            uriBuilder.addParameter(ApiClient2.STRINGS[40], this.clientKey);
            uriBuilder.addParameter(ApiClient2.STRINGS[71], ApiClient2.STRINGS[26]);
            uriBuilder.addParameter(ApiClient2.STRINGS[8], emailOrUsername);
            uriBuilder.addParameter(ApiClient2.STRINGS[53], password);
            uriBuilder.addParameter(ApiClient2.STRINGS[24], ApiClient2.STRINGS[70]);
            // Scopes are joined with single spaces, so {"a", "b"} becomes "a b" before URIBuilder
            // encodes it.
            uriBuilder.addParameter(ApiClient2.STRINGS[50], StringUtils.join(this.scopes, " "));
            url = uriBuilder.build().toURL().toString();
        }
        catch (URISyntaxException | MalformedURLException e) {
            ErrorReporter2.report(e);
        }
        return url;
    }

    /**
     * Posts one value copied from tokenResponse together with the normalized uri and returns a
     * single string field from the reply, or null when that field is absent or the request fails
     * with a JSON or I/O error.
     */
    public final String postAndGetValue(final Map<String, String> tokenResponse, final String uri) {
        final Map<String, String> options = new HashMap<String, String>();
        options.put(ApiClient2.STRINGS[43], ApiClient2.STRINGS[30]);
        options.put(ApiClient2.STRINGS[66], tokenResponse.get(ApiClient2.STRINGS[66]));
        // normalizeUri keeps only scheme, authority and path, so any query string or fragment in
        // uri is dropped before it is sent.
        options.put(ApiClient2.STRINGS[31], normalizeUri(uri));
        String value = null;
        try {
            final JSONObject json = JsonHttpClient.postJson(ApiClient2.STRINGS[2], options, this.clientKey, "");
            // Runs before the value lookup so an error reply raises LocalizedException2 instead of
            // yielding null.
            checkError(json);
            if (json.has(ApiClient2.STRINGS[45])) {
                value = json.getString(ApiClient2.STRINGS[45]);
            }
        }
        catch (JSONException | IOException e) {
            ErrorReporter2.report(e);
        }
        return value;
    }

    public final String requestToken() throws LocalizedException {
        final Map<String, String> options = new HashMap<String, String>();
        options.put(ApiClient2.STRINGS[51], ApiClient2.STRINGS[48]);
        // Captured before the request, so the Bean step at the end follows the mode in force on
        // entry, not any change made meanwhile.
        final boolean isLive = isLive();
        options.put(ApiClient2.STRINGS[45], this.credentials);
        String token = null;
        try {
            final JSONObject json = JsonHttpClient.postJson(ApiClient2.STRINGS[3], options, this.clientKey, "");
            checkError(json);
            // When the reply lacks the key checked here, token stays null and authenticate builds
            // its header from that null result.
            if (json.has(ApiClient2.STRINGS[57])) {
                token = json.getString(ApiClient2.STRINGS[14]);
            }
        }
        catch (JSONException | IOException ex) {
            // JSON and I/O failures are replaced by a message-only LocalizedException; the
            // original exception is not attached.
            throw new LocalizedException(ApiClient2.STRINGS[49]);
        }
        if (isLive) {
            // Runs only in live mode, passing a one-element array whose single element is null.
            Bean.initialize(new String[1]);
        }
        return token;
    }

    /**
     * Unlike the fetch methods, this call is not throttled; JSON and I/O failures are reported and
     * give null, while a GuardException becomes a LocalizedException.
     */
    public final String fetchStatus() throws LocalizedException {
        String status = null;
        try {
            final JSONObject json = JsonHttpClient.getJson(ApiClient2.STRINGS[5], this.authHeader, ApiClient2.STRINGS[0], 1200000);
            if (json.has(ApiClient2.STRINGS[69])) {
                status = json.getString(ApiClient2.STRINGS[16]);
            }
        }
        catch (JSONException | IOException e) {
            ErrorReporter2.report(e);
        }
        catch (GuardException e2) {
            throw new LocalizedException(ApiClient2.STRINGS[10]);
        }
        return status;
    }

    /**
     * A blank itemId returns null before throttle, so it neither waits nor updates the shared
     * timestamp; position must not be null because its value is read to build the endpoint.
     */
    public final JSONObject fetchItem(final String itemId, final SearchSort position, final String query) throws LocalizedException, InterruptedException {
        JSONObject json = null;
        if (StringUtils.isBlank(itemId)) {
            return null;
        }
        throttle();
        // The table pattern with position's value appended is used as the format string, and
        // itemId fills its placeholder.
        final String endpoint = String.format(Locales.DEFAULT, ApiClient2.STRINGS[32] + position.paramAndUrlValue, itemId);
        try {
            final URIBuilder uriBuilder = new URIBuilder(endpoint);
            if (StringUtils.isNotBlank(query)) {
                uriBuilder.addParameter(ApiClient2.STRINGS[72], query);
            }
            uriBuilder.addParameter(ApiClient2.STRINGS[7], ApiClient2.STRINGS[28]);
            // Only the TOP ordering gets the extra timeframe parameter, fixed to
            // SearchTimeframe.ALL.
            if (position == SearchSort.TOP) {
                uriBuilder.addParameter(ApiClient2.EMPTY_TEXT_2, SearchTimeframe.ALL.paramAndUrlValue);
            }
            json = JsonHttpClient.getJson(uriBuilder.build().toURL().toString(), this.authHeader, ApiClient2.STRINGS[0], 1200000);
        }
        catch (JSONException | IOException ex) {
            // The mapper's result is not used here, so a failed request leaves json null rather
            // than throwing.
            HttpResponseErrorMapper.mapHttpError(ex);
        }
        catch (URISyntaxException e) {
            ErrorReporter2.report(e);
        }
        catch (GuardException e2) {
            throw new LocalizedException(ApiClient2.STRINGS[10]);
        }
        return json;
    }

    /**
     * Returns null for a blank entryType without throttling; a null filter or position is replaced
     * with a default before use, not rejected.
     */
    public final JSONObject searchItems(final String entryType, final String field, SearchTimeframe filter, SearchSort position, final String query) throws LocalizedException, InterruptedException {
        JSONObject json = null;
        if (StringUtils.isBlank(entryType)) {
            return null;
        }
        throttle();
        final String endpoint = String.format(Locales.DEFAULT, ApiClient2.STRINGS[15], entryType);
        try {
            final URIBuilder uriBuilder = new URIBuilder(endpoint);
            if (StringUtils.isNotBlank(query)) {
                uriBuilder.addParameter(ApiClient2.STRINGS[72], query);
            }
            uriBuilder.addParameter(ApiClient2.STRINGS[25], ApiClient2.STRINGS[47]);
            uriBuilder.addParameter(ApiClient2.EMPTY_TEXT_2, field);
            // Defaulting here means callers can pass null to get SearchSort.NEW; the same holds
            // below for SearchTimeframe.ALL.
            if (position == null) {
                position = SearchSort.NEW;
            }
            uriBuilder.addParameter(ApiClient2.STRINGS[39], position.paramAndUrlValue);
            uriBuilder.addParameter(ApiClient2.STRINGS[59], ApiClient2.STRINGS[67]);
            if (filter == null) {
                filter = SearchTimeframe.ALL;
            }
            uriBuilder.addParameter(ApiClient2.EMPTY_TEXT_2, filter.paramAndUrlValue);
            // This request passes STRINGS[63] where the other GET methods pass STRINGS[0].
            json = JsonHttpClient.getJson(uriBuilder.build().toURL().toString(), this.authHeader, ApiClient2.STRINGS[63], 1200000);
        }
        catch (JSONException | IOException ex2) {
            HttpResponseErrorMapper.mapHttpError(ex2);
        }
        catch (URISyntaxException e) {
            ErrorReporter2.report(e);
        }
        catch (GuardException e2) {
            throw new LocalizedException(ApiClient2.STRINGS[22]);
        }
        return json;
    }

    /**
     * The endpoint is formatted with mode and host, and the reply must be a JSON array.
     */
    public JSONObject fetchSingleResult(final String mode, final String host) throws LocalizedException, InterruptedException {
        throttle();
        JSONObject json = null;
        final String endpoint = String.format(Locales.DEFAULT, ApiClient2.STRINGS[11], mode, host);
        try {
            final URIBuilder uriBuilder = new URIBuilder(endpoint);
            uriBuilder.addParameter(ApiClient2.STRINGS[7], ApiClient2.STRINGS[28]);
            final JSONArray jsonArray = JsonHttpClient.getJsonArray(uriBuilder.build().toURL().toString(), this.authHeader, ApiClient2.STRINGS[0], 1200000);
            // Returns the second element: arrays with zero or one element leave json null, and for
            // three elements index 1 is still chosen.
            if (jsonArray.length() > 1) {
                json = jsonArray.getJSONObject(1);
            }
        }
        catch (JSONException | IOException ex) {
            HttpResponseErrorMapper.mapHttpError(ex);
        }
        catch (URISyntaxException e) {
            ErrorReporter2.report(e);
        }
        catch (GuardException e2) {
            throw new LocalizedException(ApiClient2.STRINGS[10]);
        }
        return json;
    }

    /**
     * ids are sent as one comma-joined parameter, so ["a", "b"] becomes "a,b" and an empty list
     * gives an empty value.
     */
    public JSONObject fetchBatch(final String host, final List<String> ids) throws LocalizedException, InterruptedException {
        throttle();
        JSONObject json = null;
        try {
            final URIBuilder builder = new URIBuilder(ApiClient2.STRINGS[37]);
            builder.addParameter(ApiClient2.STRINGS[44], host);
            builder.addParameter(ApiClient2.STRINGS[18], StringUtils.join(ids, ","));
            builder.addParameter(ApiClient2.STRINGS[54], ApiClient2.STRINGS[62]);
            json = JsonHttpClient.getJson(builder.build().toURL().toString(), this.authHeader, ApiClient2.STRINGS[0], 1200000);
        }
        catch (JSONException | IOException ex2) {
            // Unlike the other fetches, a JSON or I/O failure always throws here: the mapped
            // ErrorInfo's exception when the mapper returns one, otherwise a LocalizedException
            // that keeps the cause.
            final ErrorInfo errorInfo = HttpResponseErrorMapper.mapHttpError(ex2);
            if (errorInfo != null) {
                throw errorInfo.toException(ApiClient2.STRINGS[33], null);
            }
            throw new LocalizedException(ApiClient2.STRINGS[41], ex2);
        }
        catch (URISyntaxException e) {
            ErrorReporter2.report(e);
        }
        catch (GuardException e2) {
            throw new LocalizedException(ApiClient2.STRINGS[10]);
        }
        return json;
    }

    /**
     * Returns null when either the outer or inner key check fails; a JSONException while reading
     * is rethrown as InvalidParameterException whose message includes the whole reference object.
     */
    public static String extractValue(final JSONObject reference) {
        String value = null;
        try {
            if (reference.has(ApiClient2.STRINGS[6])) {
                final JSONObject node = reference.getJSONObject(ApiClient2.STRINGS[20]);
                if (node != null && node.has(ApiClient2.STRINGS[64])) {
                    value = node.getString(ApiClient2.STRINGS[72]);
                }
            }
        }
        catch (JSONException ex) {
            throw new InvalidParameterException(ApiClient2.STRINGS[58] + reference);
        }
        return value;
    }

    /**
     * Rebuilds the URI from scheme, authority and path with null query and fragment; text that
     * will not parse raises IllegalParameterException with the input appended.
     */
    private static String normalizeUri(final String uri) {
        try {
            final URI u = new URI(uri);
            return new URI(u.getScheme(), u.getAuthority(), u.getPath(), null, null).toString();
        }
        catch (URISyntaxException e) {
            throw new IllegalParameterException(ApiClient2.STRINGS[4] + uri);
        }
    }

    /**
     * Because this method declares only JSONException, LocalizedException2 is unchecked; if the
     * error key is present but STRINGS[36] is missing, getString throws JSONException instead.
     */
    private static void checkError(final JSONObject response) throws JSONException {
        if (response.has(ApiClient2.STRINGS[52])) {
            final String errorText = response.getString(ApiClient2.STRINGS[36]);
            throw new LocalizedException2(ApiClient2.STRINGS[65] + errorText);
        }
    }

    /**
     * Sleeps so consecutive throttled calls start at least 1000 ms apart: with the last call at
     * 5000 and now 5300, elapsed is 300 and the thread sleeps 700.
     */
    private static void throttle() throws InterruptedException {
        if (ApiClient2.lastRequestTime != null) {
            final long elapsed = new Date().getTime() - ApiClient2.lastRequestTime;
            if (elapsed < 1000L) {
                ThreadUtil.sleep(1000L - elapsed);
            }
        }
        // Recorded after any sleep, so the next gap is measured from when this call actually
        // proceeded.
        ApiClient2.lastRequestTime = new Date().getTime();
    }

    public static void setSandbox(final boolean value) {
        ApiClient2.sandbox = value;
    }

    public static boolean getSandbox() {
        return ApiClient2.sandbox;
    }

    /**
     * Live mode is just the inverse of the sandbox flag; with the initial value true this returns
     * false.
     */
    public static boolean isLive() {
        return !getSandbox();
    }

    static {
        // Decodes the packed string table: two packed parts, each a sequence of
        // length-prefixed chunks XOR-ed with a per-part seed and a 7-step key.
        final String[] decoded = new String[74];
        // Next free slot in decoded; each finished chunk is stored here in order, so table indexes
        // follow chunk order across both parts.
        int count = 0;
        // Set before anything else, so the class starts in sandbox mode whatever the table holds.
        setSandbox(true);
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 6;
        // Starts at -1 so the increment below moves to 0 for the first chunk; for later chunks it
        // skips the length character just read.
        int offset = -1;
        int seed = 104;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 71;
                        break;
                    case 4:
                        key = 98;
                        break;
                    case 5:
                        key = 26;
                        break;
                    default:
                        key = 33;
                        break;
                }
                // The mask combines the part's seed with the position key; for the first part at
                // position 0 it is 104 ^ 92 = 52.
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            // Interned so equal decoded entries share one String instance.
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                // The character after a chunk holds the next chunk's length as its code value.
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // After the first part ends, the state is reset for the second part with its own seed
            // and a first chunk length of 5; secondPart makes the next end of input stop the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = 5;
            offset = -1;
            seed = 59;
            secondPart = true;
        }
        // The method bodies and the constants below read fixed positions of this 74-entry table,
        // so entry order must not change.
        STRINGS = decoded;
        final String[] strings = STRINGS;
        VALUE_KEY_ALT = strings[45];
        ENTRY_KEY = strings[42];
        RESULTS_KEY = strings[14];
        VERSION_PATH = strings[1];
        CONTENT_TYPE = strings[27];
        RESULT_NAME = strings[61];
        NODE_KEY = strings[46];
        PARAM_FIELDS = strings[7];
        TOKEN_KEY = strings[66];
        TITLE_KEY = strings[17];
        SEARCH_PATH = strings[73];
        BATCH_PATH = strings[21];
        AUTH_PATH = strings[60];
        LIMIT_KEY = strings[34];
        DEFAULT_ENCODING = strings[0];
        ITEM_PATH = strings[35];
        SEPARATOR = strings[29];
        ACTION_KEY = strings[43];
        DATA_PATH = strings[12];
        ERROR_TEXT_KEY = strings[36];
        STATUS_KEY = strings[16];
        PARAM_QUERY = strings[72];
        PARAM_TEXT = strings[72];
        FORMAT_PARAM = strings[56];
        JSON_FORMAT = strings[28];
        FORMAT_NAME = strings[68];
        VALUE_KEY = strings[45];
        QUERY_KEY = strings[31];
        TYPE_KEY = strings[13];
        NAME_KEY = strings[9];
        TOKEN_KEY_ALT = strings[66];
        SORT_KEY = strings[38];
        ROOT_KEY = strings[19];
        POST_PATH = strings[2];
    }
}
