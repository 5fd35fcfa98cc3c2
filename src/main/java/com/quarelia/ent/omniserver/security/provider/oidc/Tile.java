package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.HttpRequest2;

/**
 * Checks the request with which the OpenID Connect provider sends the user back: a provider that refused the
 * sign-in names the refusal in the request's "error" parameter (with its "error_description").
 */
final class Tile {

	private Tile() {
	}

	static void validate(HttpRequest2 request) throws OidcConfigException {
		final String error = request.queryParams.get("error");
		if (error != null) {
			final String description = request.queryParams.get("error_description");
			throw new OidcConfigException(request, description == null ? error : error + ": " + description);
		}
	}
}
