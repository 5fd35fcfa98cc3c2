/*
 * Builds an authorization URL in two steps: it adds the given value as a query parameter to the
 * callback URI, then adds the provider's client id and that whole callback URL as query parameters
 * to the authorization URI. Parameter names come from the static lookupStrings table, which is
 * filled once at class load, so the static initializer has to finish before buildUrl is used.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.util.ErrorLogger;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URIBuilder;

class Auth0UrlBuilder implements AuthorizationUrlBuilder {

	final OpenIDConnectProviderAuth0 provider;

	Auth0UrlBuilder(OpenIDConnectProviderAuth0 provider) {
		this.provider = provider;
	}

	@Override public String buildUrl(String value, URI authUri, URI callbackUri) {
		try {
			URIBuilder builder;

			// The callback URL carries the given value and is itself passed as a parameter
			builder = new URIBuilder(callbackUri);
			String[] names = lookupStrings;
			builder = builder.addParameter(names[1], value);
			String callbackUrl = builder.build().toString();

			builder = new URIBuilder(authUri);
			builder = builder.addParameter(names[2], provider.clientId);
			// The callback URL already has its own query string and goes in as a single parameter
			// value; URIBuilder encodes it so that its characters do not split the outer query.
			builder = builder.addParameter(names[0], callbackUrl);

			return builder.build().toString();
		} catch (URISyntaxException e) {
			// buildUrl declares no checked exceptions, so whatever ErrorLogger.wrap returns must
			// be unchecked; a malformed URI therefore surfaces as a thrown exception, never as a
			// null result.
			throw ErrorLogger.wrap(e);
		}
	}
	
	private static final String[] lookupStrings;
	// Decodes the class's string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 8;
		int pos = -1;
		// Each pass XORs one chunk, char by char, with 121 combined with one of seven masks chosen
		// by position modulo 7; after a chunk, the next char of data gives the next chunk length,
		// and the loop stops once pos reaches dataLength.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 104;
						break;
					case 1:
						mask = 105;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 96;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 109;
						break;
					default:
						mask = 18;
						break;
				}
				chars[index] = (char) (chars[index] ^ (121 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= dataLength) break;
			chunkLength = data.charAt(pos);
		}
		lookupStrings = decoded;
	}

}
