/*
 * Requests OAuth 2.0 tokens from a token endpoint and runs authorized GET queries on top of
 * Scribe's OAuth20ServiceImpl. getAccessToken trades a verifier for a token, and
 * refreshAccessToken trades the stored token for a new one. Both POST form parameters and pass the
 * extracted token through checkResponse. The three fetch methods build a URL through the api
 * object and give it to sendGet, which does nothing without a stored token and otherwise refreshes
 * before every GET. The two access checks reuse those fetch methods and look for a 403 error code
 * in the JSON reply. Parameter names and patterns come from the encodedStrings table, which the
 * static block fills once.
 */
package com.quarelia.datamodel;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthConfig;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuth20ServiceImpl;
import org.scribe.utils.OAuthEncoder;

public class OAuthTokenService extends OAuth20ServiceImpl {
	private ArcGisOAuthApi api;
	private OAuthConfig config;
	/**
	 * Token given at construction. sendGet and every fetch method return null when it is null, and
	 * refreshAccessToken sends its token string but never replaces it.
	 */
	private Token accessToken;

	public OAuthTokenService(ArcGisOAuthApi api, OAuthConfig config, Token accessToken){
		super(api, config);
		this.api = api;
		this.config = config;
		this.accessToken = accessToken;
	}

	public int getConfigValue(){
		return ConfigValues.getValue();
	}

	public Token getAccessToken(Verifier verifier) throws ContextException {
		// Posts the API key, the verifier value, the callback and one fixed name/value pair from
		// the table to the access-token endpoint. A reply the extractor cannot read ends in
		// checkResponse throwing, so this method does not return null.
		OAuthRequest request = new OAuthRequest(Verb.POST, this.api.getAccessTokenEndpoint());
		request.addBodyParameter(encodedStrings[1], this.config.getApiKey());
		request.addBodyParameter(encodedStrings[13], verifier.getValue());
		request.addBodyParameter(encodedStrings[3], this.config.getCallback());
		request.addBodyParameter(encodedStrings[7], encodedStrings[6]);
		Response response = request.send();
		Token token = api.createTokenExtractor(encodedStrings[4]).extract(response.getBody());
		checkResponse(token, response.getBody());
		return token;
	}

	public Token refreshAccessToken() throws ContextException {
		// Sends the token from construction to get a fresh one. The result is returned, not
		// stored, so every call sends the same original token.
		OAuthRequest request = new OAuthRequest(Verb.POST, this.api.getAccessTokenEndpoint());
		request.addBodyParameter(encodedStrings[11], this.config.getApiKey());
		request.addBodyParameter(encodedStrings[0], this.accessToken.getToken());
		request.addBodyParameter(encodedStrings[9], encodedStrings[4]);
		Response response = request.send();
		Token token = api.createTokenExtractor(encodedStrings[10]).extract(response.getBody());
		checkResponse(token, response.getBody());
		return token;
	}

	private void checkResponse(Token token, String body) throws ContextException{
		// A null token means the extractor found nothing. The body is then searched with the table
		// pattern, and its first group, URL-decoded by OAuthEncoder, becomes the ContextException
		// message. If the pattern does not match, the whole body goes into an unchecked
		// OAuthException.
		if(token == null){
			Pattern pattern = Pattern.compile(encodedStrings[8]);
			Matcher matcher = pattern.matcher(body);
			if(matcher.find())
				throw new ContextException(OAuthEncoder.decode((matcher.group(1))));
			throw new OAuthException(encodedStrings[12] + body + "", null);
		}
	}

	public String postItems(LinkedHashMap<String, Item> items, String longitude, String latitude) throws UnsupportedEncodingException, MalformedURLException, URISyntaxException, ContextException {
		// Returns null, with no request, when no token is stored. Otherwise each map value is
		// wrapped in an ItemEntry, Gson serializes the list as an ElementComponentView, and that
		// JSON plus the two coordinates form the address URL sent through sendGet.
		Bean[] locator = ArcGisOAuthApi.getLocatorTypes();
		String address = null;
		if(this.accessToken != null){
			List<ItemEntry> entries = new ArrayList<ItemEntry>();
			for(String  key : items.keySet()){
				Item item = items.get(key);
				ItemEntry itemEntry = new ItemEntry();
				itemEntry.setItem(item);
				entries.add(itemEntry);
				if(locator != null)
					break;
			}
			ElementComponentView component = new ElementComponentView();
			component.setItems(entries);
			Gson gson = new Gson();
			String adds = gson.toJson(component);
			String url = ArcGisOAuthApi.buildAddressUrl(adds, longitude, latitude);
			address = sendGet(url);
		}
		return address;
	}

	public String fetchWithParams(Map<String, String> map) throws URISyntaxException, ContextException, InterruptedException, IOException {
		String address = null;
		if(this.accessToken != null){
			// Returns null when no token is stored. Otherwise the map becomes a query URL and the
			// raw response body is returned.
			String url = api.buildQueryUrl(map);
			address = sendGet(url);
		}
		return address;
	}

	public String fetchWithQuery(String query, String category, String outFields) throws MalformedURLException, URISyntaxException, ContextException{
		String address = null;
		if(this.accessToken != null){
			// The same null-when-no-token rule applies. The three strings go to the
			// reverse-geocode URL builder unchanged, nulls included.
			String url = api.buildReverseGeocodeUrl(query, category, outFields);
			address = sendGet(url);
		}
		return address;
	}

    public boolean checkAccessGranted() throws Exception{
        // Sends an empty item map with no coordinates and treats any reply other than a 403 error
        // as access granted.
        String json = postItems(new LinkedHashMap<>(), null, null);
        return !isForbidden(json);
    }

    public boolean checkAccessGrantedDefault() throws Exception{
        String json = fetchWithQuery(null, null, null);
        return !isForbidden(json);
    }

    private boolean isForbidden(String json) throws JSONException{
        // Only an error object whose code field equals 403 yields true. A reply without that
        // object raises JSONException inside the try and counts as not forbidden.
        JSONObject jobj = new JSONObject(json);
        boolean forb = false;
        if(jobj != null){
            try {
                JSONObject error = jobj.getJSONObject(encodedStrings[14]);
                if(error != null)
                    forb = (403 == error.getInt(encodedStrings[2]));
            } catch (JSONException e) {
                // no error object in the response
            }
        }
        return forb;
    }

	private String sendGet(String url) throws ContextException {
		String address = null;
		if(this.accessToken != null){
			// Each GET first performs a refresh POST through addAccessToken. One fetch therefore
			// costs two round trips, and if the refresh fails it throws checkResponse's exception.
			OAuthRequest request = new OAuthRequest(Verb.GET, url);
			addAccessToken(request);
			Response response = request.send();
			address = response.getBody();
		}
		return address;
	}

	private void addAccessToken(OAuthRequest request) throws ContextException {
		// The refreshed token is used only in this request's query string and is then dropped.
		Token newAccessToken = refreshAccessToken();
		request.addQuerystringParameter(encodedStrings[5], newAccessToken.getToken());
	}

	private static final String[] encodedStrings;
	// decodes two blocks of length-prefixed obfuscated strings, each block with its own key
	static {
		// Fifteen slots, one for each table index used above. Every character is XORed with key ^
		// mask, where mask cycles through seven constants by index % 7. After each segment, the
		// next character gives the next segment's length. When the first block runs out, the loop
		// restarts once on the second block with key 90 and a first length of 4.
		String[] decoded = new String[15];
		int count = 0;
		String blob = "";
		int length = "".length();
		int segmentLength = 13;
		int key = 102;
		boolean secondBlock = false;
		int position = -1;
		if (blob.length() > 0) while (true) {
			position++;
			char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 58;
						break;
					case 4:
						mask = 26;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 50;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < length) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (secondBlock)
				break;
			blob = "";
			length = "".length();
			segmentLength = 4;
			key = 90;
			secondBlock = true;
			position = -1;
		}
		encodedStrings = decoded;
	}
}
