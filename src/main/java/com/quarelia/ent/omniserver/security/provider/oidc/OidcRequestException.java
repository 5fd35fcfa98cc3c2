package com.quarelia.ent.omniserver.security.provider.oidc;

/**
 * Thrown where a request to an OpenID Connect provider fails; the detail, where given, is added to the message.
 */
public class OidcRequestException extends Exception {

	public OidcRequestException(String message) {
		this(message, null);
	}

	public OidcRequestException(String message, String detail) {
		super(detail == null ? message : message + " (" + detail + ")");
	}
}
