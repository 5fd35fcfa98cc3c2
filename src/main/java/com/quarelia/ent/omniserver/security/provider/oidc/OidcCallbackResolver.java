/*
 * Handles an OIDC callback request by first validating the request, then reading one query
 * parameter whose name comes from the static string table. When that parameter is present, it is
 * parsed against the request into a session state and its nonce is taken. The method then returns
 * an info page that carries a formatted message with the version info and the nonce.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.oauth2.sdk.id.State;
import com.quarelia.FeatureFlags;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.ent.omniserver.security.provider.oidc.data.SessionState;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;

class OidcCallbackResolver {
	final HttpRequest2 context;
	final ProjectSettings client;

	OidcCallbackResolver(ProjectSettings client, HttpRequest2 context) {
		this.client = client;
		this.context = context;
	}

	HttpResponse2 resolve() throws OidcConfigException {
		Tile.validate(context);

		final String state = context.queryParams.get(strings[1]);
		String nonce = null;
		if (state!=null) {
			try {
				nonce = SessionState.parseChecked(context, new com.nimbusds.oauth2.sdk.id.State(state)).nonce;
			} catch (AbstractHandler2 e) {
				e.reportFailure();
			}
		}
		
		return LoginResponses.infoPage(Messages.format(strings[0], FeatureFlags.getVersionInfo()), nonce);
	}
	private static final String strings[];
	static {
		String[] tempStrings = new String[2];
		int textIndex = 0;
		String s = "";
		int len = "".length();
		char chunkLength = ')';
		int start = -1;
		int key = 5;
		// the text holds length-prefixed chunks
		if (s.length() != 0) while (true) {
			start++;
			// Chunks are read one after another: start is moved past the length char, then
			// chunkLength chars are taken as the encoded text of one entry.
			char[] chars = s.substring(start, start + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 83;
					break;
				}
				// Each char is XORed with key ^ mask, where mask cycles through seven fixed values
				// by position (n % 7).
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			tempStrings[textIndex++] = new String(chars).intern();
			// After a chunk, the char at the new start gives the next chunk's length; the loop
			// stops once start reaches len.
			if ((start += chunkLength) < len) {
				chunkLength = s.charAt(start);
				continue;
			}
			break;
		}

		strings = tempStrings;
	}
}
