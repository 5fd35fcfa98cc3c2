package com.quarelia.entity;

import java.net.URI;

/**
 * The endpoints of an OpenID Connect provider that a resource-server sign-in goes through, with the client that
 * the server signs in as: found in the provider's discovery document or entered by hand.
 */
class OidcEndpoints {

	final URI authorizationUrl;
	final URI tokenUrl;
	final URI jwksUrl;
	final URI revocationUrl;
	final String clientId;
	final String clientSecret;

	OidcEndpoints(URI authorizationUrl, URI tokenUrl, URI jwksUrl, URI revocationUrl, String clientId, String clientSecret) {
		this.authorizationUrl = authorizationUrl;
		this.tokenUrl = tokenUrl;
		this.jwksUrl = jwksUrl;
		this.revocationUrl = revocationUrl;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
}
