/*
 * Turns a value plus authorization and callback URIs into an authorization URL string.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import java.net.URI;

public interface AuthorizationUrlBuilder {

	public String buildUrl(String value, URI authUri, URI callbackUri);

}
