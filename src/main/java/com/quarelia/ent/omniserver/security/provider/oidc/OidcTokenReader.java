package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.ent.omniserver.security.provider.oidc.data.OidcToken;
import com.quarelia.util.HttpRequest2;

/**
 * Reads the sign-in token ({@link OidcToken#encode()}) that a request carries as its bearer token in the
 * Authorization header.
 */
final class OidcTokenReader {

	private static final String BEARER = "Bearer ";

	private OidcTokenReader() {
	}

	/** The request's token; null where it carries none, or one that is not this server's. */
	static OidcToken readToken(final HttpRequest2 request) {
		final String header = request.getHeader("Authorization");
		if (header == null || !header.regionMatches(true, 0, BEARER, 0, BEARER.length())) {
			return null;
		}
		try {
			return OidcToken.decode(header.substring(BEARER.length()).trim());
		}
		catch (final Exception e) {
			Log.logger.debug(e.toString());
			return null;
		}
	}
}
