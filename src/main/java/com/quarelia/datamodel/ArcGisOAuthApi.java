/*
 * Builds OAuth 2.0 and geocoding request URLs on the Scribe DefaultApi20 base. Its path, parameter
 * and format strings come from a table that the static initializer fills once before it creates
 * the shared INSTANCE, and every method reads from that table by index. The address,
 * reverse-geocode and query builders are static and use Apache URIBuilder, adding optional
 * parameters only when their values are not blank. A static array of locator type beans is cleared
 * during initialization and can be set at any time, and it changes how buildQueryUrl treats its
 * map.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.UrlUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.scribe.builder.api.DefaultApi20;
import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.model.OAuthConfig;
import org.scribe.utils.OAuthEncoder;
import org.scribe.utils.Preconditions;

public class ArcGisOAuthApi extends DefaultApi20 {
    private static final String tokenPath;
    private static final String candidatesPath;
    private static final String suggestPath;
    private static final String formatParam;
    private static final String locatorParam;
    public static final String geocodeUrl = "https://geocode.arcgis.com/arcgis/rest/services/World/GeocodeServer?f=pjson";
    public static final String authorizationCodeGrantType = "authorization_code";
    public static final String refreshTokenGrantType = "refresh_token";
    public static final String grantTypeParam = "grant_type";
    public static final String accessTokenParam = "access_token";
    public static final String refreshTokenParam = "refresh_token";
    public static final String tokenUrlParam = "token";
    public static final String locationsKey = "locations";
    public static final String candidatesKey = "candidates";
    public static final String locatorPropertiesKey = "locatorProperties";
    public static final String suggestedBatchSizeKey = "SuggestedBatchSize";
    public static final String categoriesKey = "categories";
    public static final String errorKey = "error";
    public static final String codeKey = "code";
    private static final String apiKeyParam;
    private static final String findAddressParam;
    private static final String reservedParam;
    public static final String addressKey = "address";
    public static final String neighborhoodKey = "neighborhood";
    public static final String cityKey = "city";
    public static final String subregionKey = "subregion";
    public static final String regionKey = "region";
    public static final String postalKey = "postal";
    public static final String countryCodeKey = "countryCode";
    public static final String maxLocationsKey = "maxLocations";
    public static final String locationKey = "location";

    public static final ArcGisOAuthApi INSTANCE;
    /**
     * This is reset to null in the static initializer before the table is filled, and
     * buildQueryUrl reads it.
     */
    private static Bean[] locatorTypes;
    /**
     * It holds 17 slots, and the static initializer and the URL builders pick entries by fixed
     * index.
     */
    private static final String[] strings;

    // Decodes the string table: two encoded blocks of length-prefixed segments, each char XORed with a key and a 7-entry mask
    static {
        String[] decoded = new String[17];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // This is the length of the first segment; each later length is read from the character
        // just before its segment.
        char segmentLength = 'f';
        int offset = -1;
        int key = 15;
        boolean secondBlock = false;
        setLocatorTypes((Bean[]) null);
        // offset starts at -1 and is incremented before each substring, which skips the length
        // character ahead of every segment.
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 116;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                // Each character is XORed with the block key combined with the mask for its index
                // modulo 7, so the mask pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(offset);
                continue;
            }
            // The second pass ends the loop; after the first pass, the state is reset with a new
            // key, and the second block is decoded into the same array after the first block's
            // entries.
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '0';
            offset = -1;
            key = 10;
            secondBlock = true;
        }
        strings = decoded;
        suggestPath = strings[4];
        apiKeyParam = strings[6];
        tokenPath = strings[16];
        candidatesPath = strings[13];
        findAddressParam = strings[1];
        locatorParam = strings[7];
        formatParam = strings[0];
        reservedParam = strings[5];
        // This is created last so that every static string is assigned before the shared instance
        // exists.
        INSTANCE = new ArcGisOAuthApi();
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config) {
        // The callback must pass Scribe's URL check before it is OAuth-encoded into the
        // authorization template along with the API key.
        Preconditions.checkValidUrl(config.getCallback(), strings[11]);
        return String.format(Locales.DEFAULT, strings[14], config.getApiKey(), OAuthEncoder.encode(config.getCallback()));
    }

    @Override
    public String getAccessTokenEndpoint() {
        return strings[15];
    }

    public static String buildAddressUrl(String query, String apiKey, String intent) throws UnsupportedEncodingException, MalformedURLException, URISyntaxException {
        // The query is URL-encoded and formatted into the base template; the key and the trimmed
        // intent are appended only when they are non-blank.
        URIBuilder uri = new URIBuilder(String.format(Locales.DEFAULT, strings[10], UrlUtil.encode(query)));
        if (StringUtils.isNotBlank(apiKey)) {
            uri.addParameter(strings[2], apiKey);
        }
        if (StringUtils.isNotBlank(intent)) {
            uri.addParameter(strings[8], intent.trim());
        }
        return uri.build().toURL().toString();
    }

    public static String buildReverseGeocodeUrl(String latitude, String longitude, String apiKey) throws URISyntaxException, MalformedURLException {
        // Coordinates are joined longitude first, so latitude 51.5 and longitude -0.1 become the
        // point -0.1,51.5 before encoding.
        URIBuilder uri = new URIBuilder(String.format(Locales.DEFAULT, strings[9], UrlUtil.encode(longitude + "," + latitude)));
        if (StringUtils.isNotBlank(apiKey)) {
            uri.addParameter(strings[12], apiKey);
        }

        return uri.build().toURL().toString();
    }

    public static String buildQueryUrl(Map<String, String> locatorSubstitutes) throws InterruptedException, IOException, URISyntaxException {
        Bean[] locators = ArcGisOAuthApi.getLocatorTypes();
        URIBuilder uri = new URIBuilder(strings[3]);

        // Blank keys are skipped; without locator types, each non-blank key is added with its
        // value in the map's iteration order.
        for (String key : locatorSubstitutes.keySet()) {
            if (StringUtils.isNotBlank(key)) {
                uri.addParameter(key, locatorSubstitutes.get(key));
            }
            // Once locator types are set, only the first key is added
            if (locators != null) {
                break;
            }
        }

        return uri.build().toURL().toString();
    }

    public static void setLocatorTypes(Bean[] locatorTypes) {
        ArcGisOAuthApi.locatorTypes = locatorTypes;
    }

    public static Bean[] getLocatorTypes() {
        return locatorTypes;
    }

    public static AccessTokenExtractor createTokenExtractor(String response) {
        // Wraps the raw token response in an AccessTokenParser.
        return new AccessTokenParser(response);
    }
}
