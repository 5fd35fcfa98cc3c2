package com.quarelia.ent.omniserver.security.provider.oidc;

/**
 * Thrown where the settings of an OpenID Connect provider cannot be found or read; the detail, where given, is added to the message.
 */
public class OidcDiscoveryException extends Exception {

	public OidcDiscoveryException(String message) {
		this(message, null);
	}

	public OidcDiscoveryException(String message, String detail) {
		super(detail == null ? message : message + " (" + detail + ")");
	}
}
