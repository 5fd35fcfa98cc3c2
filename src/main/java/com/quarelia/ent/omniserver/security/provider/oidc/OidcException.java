package com.quarelia.ent.omniserver.security.provider.oidc;

/**
 * Thrown where a sign-in through an OpenID Connect provider fails; the detail, where given, is added to the message.
 */
public class OidcException extends Exception {

	public OidcException(String message) {
		this(message, null);
	}

	public OidcException(String message, String detail) {
		super(detail == null ? message : message + " (" + detail + ")");
	}
}
