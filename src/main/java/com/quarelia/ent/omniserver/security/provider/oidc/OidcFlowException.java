package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.HttpRequest2;

/**
 * Thrown where the OpenID Connect sign-in flow of a request can't go on; answered as its configuration failure.
 */
public class OidcFlowException extends OidcConfigException {

	public OidcFlowException(HttpRequest2 request, String message) {
		super(request, message);
	}
}
