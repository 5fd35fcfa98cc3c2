/*
 * Runs an OAuth token flow for EsriOAuthConnection sessions through the Scribe library: building
 * an authorization URL, exchanging the redirect's verifier for an access token, and checking a
 * stored token by refreshing it. Every key, endpoint, parameter name and message comes by index
 * from lookupStrings, which the static initializer fills before it assigns the named constants and
 * creates INSTANCE, so that order must stay. The overrides at the end accept the generic
 * OAuthConnection and cast it to EsriOAuthConnection before delegating to the typed methods.
 */
package com.quarelia.datamodel;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.model.OAuthConfig;
import org.scribe.model.Token;
import org.scribe.model.Verifier;

import com.quarelia.OAuthConnection;
import com.quarelia.OAuthToken;
import com.quarelia.Resolver3;
import com.quarelia.dm.EsriOAuthConnection;
import com.quarelia.util.ProviderException;

public class OAuthServiceProvider extends com.quarelia.AuthenticationProvider {

	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";

	/**
	 * Created last in the static initializer, once lookupStrings and the named constants are set.
	 */
	public static final OAuthServiceProvider INSTANCE;

	private static final String consumerKeyName;

	private static final String authorizeEndpoint;

	private static final String callbackParamName;

	private static final String accessTokenEndpoint;

	@Override
	public EsriOAuthConnection newSessionHolder() {
		return new EsriOAuthConnection();
	}

	@Override
	public Class<EsriOAuthConnection> getSessionClass() {
		return EsriOAuthConnection.class;
	}

	@Override
	public String getProviderName() {
		return lookupStrings[4];
	}

	@Override
	public String getDisplayName() {
		return lookupStrings[3];
	}

	public String getAuthorizationUrl(EsriOAuthConnection oAuthSession, String callbackUrl) throws ProviderException {
		// The callback is passed through getAuthorizationUrl(false, …) before the service is
		// built, and no request token is given when asking for the URL.
		OAuthTokenService service = buildService(getAuthorizationUrl(false, callbackUrl));
		return service.getAuthorizationUrl(null);
	}

	/**
	 * Returns its argument unchanged, so throw passThrough(e) rethrows the same exception.
	 */
	private static ProviderException passThrough(ProviderException p) {
		return p;
	}

	public OAuthTokenService buildService(String callbackUrl) {
		// Table entries 7 and 9 go in as the key and secret of the Scribe config; signature type,
		// scope and output stream stay null, and the service starts without a token.
		OAuthConfig config = new OAuthConfig(
				lookupStrings[7],
				lookupStrings[9],
				getAuthorizationUrl(false, callbackUrl),
				null,
				null,
				null);
		OAuthTokenService service = new OAuthTokenService(
				ArcGisOAuthApi.INSTANCE,
				config, 
				null);
		return service;
	}

	public OAuthTokenService buildServiceFromToken(EsriOAuthConnection oAuthSession) throws ProviderException {
		OAuthConfig config = new OAuthConfig(
				lookupStrings[5], 
				lookupStrings[0], 
				null, 
				null,
				null,
				null);
		// A session without a stored token fails with a ProviderException carrying table entry 8;
		// otherwise its token and secret become the Scribe token.
		OAuthToken t = oAuthSession.oauthToken;
		Token token;
		try {
			if (t == null) throw new ProviderException(lookupStrings[8]);
			token = new Token(t.token, t.secret);
		} catch (ProviderException e) {
			throw OAuthServiceProvider.passThrough(e);
		}
		OAuthTokenService service = new OAuthTokenService(
				ArcGisOAuthApi.INSTANCE,
				config,
				token);
		return service;
	}

	public OAuthTokenService buildServiceFromSession(Resolver3 resolver, String name) throws ProviderException {
		// The resolved session is cast, so a session of another class raises ClassCastException.
		return buildServiceFromToken((EsriOAuthConnection)resolveSession(resolver, name));
	}

	public boolean isSessionValid(EsriOAuthConnection oAuthSession) throws ProviderException {
		OAuthTokenService service = buildServiceFromToken(oAuthSession);
		try {
			// A session counts as valid when a refresh returns a non-null token; a
			// ProviderException from the refresh propagates.
			return service.refreshAccessToken() != null;
		} catch (ProviderException e) {
			throw passThrough(e);
		}
	}

	/**
	 * Using the parsed response from the provider's redirect, complete the connection, and return an access token.
	 */
	public OAuthToken exchangeToken(EsriOAuthConnection oAuthSession, Map<String, String> parameters,
			String callbackUrl) throws JSONException, com.quarelia.util.ProviderException {

		// The verifier is read from the redirect parameters under the key in table entry 2.
		Verifier verifier = new Verifier(parameters.get(lookupStrings[2]));
		OAuthTokenService service = buildService(getAuthorizationUrl(false, callbackUrl));
		Token accessToken = service.getAccessToken(verifier);
		// The raw access-token response must be JSON with table entry 10 as a key, or org.json
		// throws JSONException; that value becomes the token's owner.
		String owner = new JSONObject(accessToken.getRawResponse()).getString(lookupStrings[10]);
		OAuthToken tokenHolder = new com.quarelia.OAuthToken(accessToken.getToken(), accessToken.getSecret(), owner);

		return tokenHolder;
	}

	@Override
	public Set<String> getScopes() {
		// One fixed scope, in an immutable single-element set.
		return Collections.singleton(callbackParamName);
	}


	private static final String[] lookupStrings;

	static {
		// Fills the 11-slot table from two blocks of length-prefixed segments: the first segment's
		// length comes from firstLengths, and the character after each segment gives the next
		// segment's length.
		String[] decoded = new String[11];
		int count = 0;
		// two encoded blocks of length-prefixed segments, each with its own key
		String[] blocks = { "", "" };
		char[] firstLengths = { ' ', ' ' };
		int[] keys = { 3, 69 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			char segmentLength = firstLengths[block];
			int pos = -1;
			if (data.length() > 0) while (true) {
				pos++;
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 22;
							break;
						case 1:
							mask = 68;
							break;
						case 2:
							mask = 45;
							break;
						case 3:
							mask = 93;
							break;
						case 4:
							mask = 65;
							break;
						case 5:
							mask = 72;
							break;
						default:
							mask = 67;
							break;
					}
					// Each character is XORed with the block key combined with a mask that repeats
					// every seven positions; for block 0 (key 3), positions 0 and 7 both use 3 ^
					// 22 = 21.
					chars[index] = (char) (chars[index] ^ (keys[block] ^ mask));
					index++;
				} while (index < chars.length);
				// Segments from both blocks fill the table in order, and each is interned.
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= length) {
					break;
				}
				segmentLength = data.charAt(pos);
			}
		}
		lookupStrings = decoded;
		accessTokenEndpoint = lookupStrings[6];
		consumerKeyName = lookupStrings[7];
		callbackParamName = lookupStrings[1];
		authorizeEndpoint = lookupStrings[9];
		INSTANCE = new OAuthServiceProvider();
	}

	@Override
	public String getAuthorizationUrl(OAuthConnection oAuthConnection, String callbackUrl) throws ProviderException {
		// A connection that is not an EsriOAuthConnection raises ClassCastException here.
		return this.getAuthorizationUrl((EsriOAuthConnection)oAuthConnection, callbackUrl);
	}

	@Override
	public boolean isSessionValid(OAuthConnection oAuthConnection) throws ProviderException {
		return this.isSessionValid((EsriOAuthConnection)oAuthConnection);
	}

	@Override
	public OAuthToken exchangeToken(OAuthConnection session, Map parameters, String callbackUrl) throws Exception {
		// The raw Map is cast unchecked, so a non-String value shows up only when it is read.
		return this.exchangeToken((EsriOAuthConnection)session, (Map<String,String>)parameters, callbackUrl);
	}
}
