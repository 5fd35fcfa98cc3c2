/*
 * Holds OAuth 2.0 client credentials settings for HTTP requests and uses them to get an access
 * token before a request is sent. configureClient and toUrl each call fetchAccessToken. It returns
 * null unless the endpoint URL, client ID and secret are all non-empty; otherwise it hands them,
 * the three flags, and maps built from the two lists to PlatformSettings.instance. configureClient
 * puts a returned token into the outgoing headers, while toUrl passes it into the URL. The
 * remaining members compare, hash and copy every field declared here, and the copy members also
 * copy superclass state.
 */
package com.quarelia;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.impl.client.HttpClientBuilder;

import com.quarelia.bean.BaseBean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopying;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BindableField;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.ServiceException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;

@RestApiSpec(@ApiInfo(path = "Authentication", value = {
        @RestApiTypeDoc(params = @RestMethodOptions("tokenEndpointUrl")),
        @RestApiTypeDoc(params = {
                @RestMethodOptions("clientId"),
                @RestMethodOptions("clientSecret")
        }),
        @RestApiTypeDoc(params = @RestMethodOptions("useClientCredentialsFlow")),
        @RestApiTypeDoc(params = @RestMethodOptions("addBasicAuthHeader")),
        @RestApiTypeDoc(params = @RestMethodOptions("addClientIdAndSecretParams")),
        @RestApiTypeDoc(params = @RestMethodOptions("requestHeaders")),
        @RestApiTypeDoc(params = @RestMethodOptions("requestParams")),
}))
@TypeInfo(group = "DataManagerApi", value = "OAuth2HttpRequestAuthenticationOptions", description = "OAuth2 (client flow)", label = "OAuth 2.0 Client Credentials Flow (server-to-server) authentication allows secure, automated communication between servers without user interaction")
@BeanOptions(serialization = Visibility.INCLUDE, documentation = Visibility.INCLUDE)
public class OAuth2HttpRequestAuthenticationOptions extends HttpRequestProcessorOptions {

    // Together with clientId and clientSecret, this must be non-empty, or fetchAccessToken
    // requests no token.
    @ColumnSpec(type = FieldType2.TEXT, label = "Token endpoint URL", description = "It is the URL where the OAuth token request is sent to obtain access token.")
    @BindableField
    public String tokenEndpointUrl;

    @ColumnSpec(type = FieldType2.TEXT, label = "Client ID", description = "It is the unique identifier assigned to your application by the authorisation server.")
    public String clientId;

    @ColumnSpec(type = FieldType2.PASSWORD, label = "Client secret", description = "It is a confidential key used by your application to authenticate with the authorisation server.")
    @FieldTagOne
    public String clientSecret;

    // All three flags are passed as given to fetchClientCredentialsToken; this class does not read
    // them itself.
    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Use standard flow (grant_type=client_credentials)", description = "Some providers use different flow names, e.g. Zoom uses grant_type=account_credentials.")
    public boolean useClientCredentialsFlow = true;

    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Add basic Authorisation header for client credentials (base64 encoded)", description = "Some providers use **Authorization: Basic BASE64(CLIENT_ID:CLIENT_SECRET)** header for OAuth requests.")
    public boolean addBasicAuthHeader = true;

    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Add default client credential parameters in request body (client_id, client_secret)", description = "Some providers require client_id and client_secret in the request body")
    public boolean addClientIdAndSecretParams = true;

    // Converted by headerMap into a name-to-value map on every token fetch; entries that share a
    // name collapse to the last one.
    @ColumnSpec(type = FieldType2.LIST, label = "Custom request headers", addLabel = "Add custom request header", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), help = "List of headers to be sent as part of the request.")
    public ArrayList<OAuth2HttpRequestParamOptions> requestHeaders = new ArrayList<>();

    // Handled like requestHeaders, but through paramMap.
    @ColumnSpec(type = FieldType2.LIST, label = "Custom request parameters", addLabel = "Add custom request parameter", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), help = "List of parameters to be sent as part of the request.")
    public ArrayList<OAuth2HttpRequestParamOptions> requestParams = new ArrayList<>();

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = decodeStrings("");

    // Splits packed into the two-slot result array. The first segment is seven chars long, and
    // each later one is preceded by a char whose code gives its length. Every char is XORed with
    // 55 ^ keyAt(i), where i is its position within its own segment, and each result is interned.
    private static String[] decodeStrings(String packed) {
        String[] decoded = new String[2];
        int count = 0;
        int segmentLength = 7;
        int offset = -1;
        // An empty input skips decoding and returns the array as allocated.
        if (packed.length() == 0) return decoded; else while (true) {
            // offset starts at -1, so the first increment lands on 0. Later increments step past
            // the length char read at the end of the previous round. Example: with a first segment
            // at 0..6 and a length char at 7, the next segment begins at 8.
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (55 ^ keyAt(index)));
            }
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            // Stops once the offset reaches the end of the input; input that ends mid-segment
            // makes substring throw StringIndexOutOfBoundsException.
            if (offset >= packed.length()) {
                return decoded;
            }
            // each following segment is prefixed by its length
            segmentLength = packed.charAt(offset);
        }
    }

    // The key repeats every seven positions, so index 7 gets the same value as index 0.
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 55;
            case 1:
                return 38;
            case 2:
                return 85;
            case 3:
                return 31;
            case 4:
                return 50;
            case 5:
                return 28;
            default:
                return 6;
        }
    }

    public OAuth2HttpRequestAuthenticationOptions() {
    }

    // Builds a fresh HashMap on each call. A later entry with the same name overwrites an earlier
    // one, and the result's iteration order is unspecified.
    public Map<String, String> headerMap() {
        Map<String, String> m = new HashMap<>();
        for (OAuth2HttpRequestParamOptions p : requestHeaders) {
            m.put(p.name, p.value);
        }
        return m;
    }

    public Map<String, String> paramMap() {
        Map<String, String> m = new HashMap<>();
        for (OAuth2HttpRequestParamOptions p : requestParams) {
            m.put(p.name, p.value);
        }
        return m;
    }

    // Returns null rather than throwing when any of the three required values is empty. Otherwise
    // each call makes a new token request, with header and parameter maps rebuilt from the lists;
    // a ServiceException from that request reaches the caller.
    private String fetchAccessToken() throws ServiceException {
        if (TextUtil.isEmpty(tokenEndpointUrl)) {
            return null;
        }
        if (TextUtil.isEmpty(clientId)) {
            return null;
        }
        if (TextUtil.isEmpty(clientSecret)) {
            return null;
        }
        return PlatformSettings.instance.fetchClientCredentialsToken(tokenEndpointUrl, clientId, clientSecret, useClientCredentialsFlow, addBasicAuthHeader, addClientIdAndSecretParams, headerMap(), paramMap());
    }

    @Override
    public void configureClient(HttpClientBuilder clientBuilder, LinkedHashMap<String, String> headers) throws ServiceException {
        // One token request per call. headers is changed in place, and a null token leaves it
        // untouched.
        String token = fetchAccessToken();
        if (token != null) {
            // The header name and the value prefix come from the decoded string table; the token
            // is appended to the prefix.
            headers.put(STRINGS[1], STRINGS[0] + token);
        }
    }

    @Override
    public URL toUrl(String urlString) throws MalformedURLException, ServiceException {
        // Unlike configureClient, this passes the token on even when it is null, leaving that case
        // to UrlUtil.withBearerToken.
        String token = fetchAccessToken();
        return UrlUtil.withBearerToken(urlString, token);
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(BaseBean obj, NestedFilter filterForNested) {
        // Compares only fields declared here, in declaration order, and returns at the first
        // difference. Strings use equals after a same-reference shortcut that also covers both
        // being null.
        OAuth2HttpRequestAuthenticationOptions other = (OAuth2HttpRequestAuthenticationOptions) obj;
        if (tokenEndpointUrl != other.tokenEndpointUrl && (tokenEndpointUrl == null || other.tokenEndpointUrl == null
                || !tokenEndpointUrl.equals(other.tokenEndpointUrl))) {
            return false;
        }
        if (clientId != other.clientId
                && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
            return false;
        }
        if (clientSecret != other.clientSecret
                && (clientSecret == null || other.clientSecret == null || !clientSecret.equals(other.clientSecret))) {
            return false;
        }
        if (useClientCredentialsFlow != other.useClientCredentialsFlow) {
            return false;
        }
        if (addBasicAuthHeader != other.addBasicAuthHeader) {
            return false;
        }
        if (addClientIdAndSecretParams != other.addClientIdAndSecretParams) {
            return false;
        }
        // Both lists must have the same runtime class before their elements are compared, so lists
        // of different classes holding the same items count as unequal. The nested filter is
        // passed on to the element comparison.
        if (requestHeaders != other.requestHeaders && (requestHeaders == null || other.requestHeaders == null
                || requestHeaders.getClass() != other.requestHeaders.getClass()
                || !BeanComparison.listsEqualFiltered(requestHeaders, other.requestHeaders, filterForNested))) {
            return false;
        }
        if (requestParams != other.requestParams && (requestParams == null || other.requestParams == null
                || requestParams.getClass() != other.requestParams.getClass()
                || !BeanComparison.listsEqualFiltered(requestParams, other.requestParams, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsDeep(BaseBean obj) {
        OAuth2HttpRequestAuthenticationOptions other = (OAuth2HttpRequestAuthenticationOptions) obj;
        if (tokenEndpointUrl != other.tokenEndpointUrl && (tokenEndpointUrl == null || other.tokenEndpointUrl == null
                || !tokenEndpointUrl.equals(other.tokenEndpointUrl))) {
            return false;
        }
        if (clientId != other.clientId
                && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
            return false;
        }
        if (clientSecret != other.clientSecret
                && (clientSecret == null || other.clientSecret == null || !clientSecret.equals(other.clientSecret))) {
            return false;
        }
        if (useClientCredentialsFlow != other.useClientCredentialsFlow) {
            return false;
        }
        if (addBasicAuthHeader != other.addBasicAuthHeader) {
            return false;
        }
        if (addClientIdAndSecretParams != other.addClientIdAndSecretParams) {
            return false;
        }
        // Same checks as equalsFiltered, but elements are compared with listsEqual and no filter.
        if (requestHeaders != other.requestHeaders && (requestHeaders == null || other.requestHeaders == null
                || requestHeaders.getClass() != other.requestHeaders.getClass()
                || !BeanComparison.listsEqual(requestHeaders, other.requestHeaders))) {
            return false;
        }
        if (requestParams != other.requestParams && (requestParams == null || other.requestParams == null
                || requestParams.getClass() != other.requestParams.getClass()
                || !BeanComparison.listsEqual(requestParams, other.requestParams))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Folds all eight fields with multiplier 31; booleans map to 1231 or 1237, as in
        // Boolean.hashCode, nulls map to 0, and int overflow wraps. Superclass fields are left
        // out. Example: two beans differing only in addBasicAuthHeader differ by 6 * 31^3 = 178746
        // before wrapping, because three more fields are folded in after it.
        return (((((((1 * 31 + (tokenEndpointUrl == null ? 0 : tokenEndpointUrl.hashCode())) * 31
                + (clientId == null ? 0 : clientId.hashCode())) * 31
                + (clientSecret == null ? 0 : clientSecret.hashCode())) * 31 + (useClientCredentialsFlow ? 1231 : 1237))
                * 31 + (addBasicAuthHeader ? 1231 : 1237)) * 31 + (addClientIdAndSecretParams ? 1231 : 1237)) * 31
                + (requestHeaders == null ? 0 : requestHeaders.hashCode())) * 31
                + (requestParams == null ? 0 : requestParams.hashCode());
    }

    public OAuth2HttpRequestAuthenticationOptions(OAuth2HttpRequestAuthenticationOptions copyFrom, CopyMarker marker) {
        // Copies superclass state first, then each field here. Strings are shared, which is fine
        // since they are immutable, and both lists are rebuilt through BeanCopying.copyList.
        super(copyFrom, null);
        tokenEndpointUrl = copyFrom.tokenEndpointUrl;
        clientId = copyFrom.clientId;
        clientSecret = copyFrom.clientSecret;
        useClientCredentialsFlow = copyFrom.useClientCredentialsFlow;
        addBasicAuthHeader = copyFrom.addBasicAuthHeader;
        addClientIdAndSecretParams = copyFrom.addClientIdAndSecretParams;
        requestHeaders = copyFrom.requestHeaders == null ? null : BeanCopying.copyList(copyFrom.requestHeaders);
        requestParams = copyFrom.requestParams == null ? null : BeanCopying.copyList(copyFrom.requestParams);
    }

    @GeneratedMember
    protected void copyOAuth2OptionsFrom(OAuth2HttpRequestAuthenticationOptions copyFrom) {
        // Superclass state is copied first, in the same order as the copy constructor.
        super.copyProcessorOptionsFrom(copyFrom);
        tokenEndpointUrl = copyFrom.tokenEndpointUrl;
        clientId = copyFrom.clientId;
        clientSecret = copyFrom.clientSecret;
        useClientCredentialsFlow = copyFrom.useClientCredentialsFlow;
        addBasicAuthHeader = copyFrom.addBasicAuthHeader;
        addClientIdAndSecretParams = copyFrom.addClientIdAndSecretParams;
        requestHeaders = copyFrom.requestHeaders == null ? null : BeanCopying.copyList(copyFrom.requestHeaders);
        requestParams = copyFrom.requestParams == null ? null : BeanCopying.copyList(copyFrom.requestParams);
    }

    @Override
    @GeneratedMember
    public BaseBean deepCopy() {
        // Returns the copy constructor's result, passing null for the marker.
        return new OAuth2HttpRequestAuthenticationOptions(this, null);
    }

}
