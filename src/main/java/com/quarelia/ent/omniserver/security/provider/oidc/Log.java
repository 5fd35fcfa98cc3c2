package com.quarelia.ent.omniserver.security.provider.oidc;

import java.security.SecureRandom;
import java.util.List;

import org.apache.logging.log4j.Logger;

import com.quarelia.LoggingSetup;

/**
 * The log of the OpenID Connect sign-in: the steps of the flow are traced to it.
 */
public final class Log {

	public static final Logger logger = LoggingSetup.getLogger(Log.class.getPackage().getName());

	/** The source of the random session ids of the sign-in flow. */
	public static final SecureRandom random = new SecureRandom();

	/** The query parameters by which a provider answers a sign-in request (OpenID Connect / OAuth 2.0 authorization responses). */
	public static final List<String> authParams = List.of("code", "state", "session_state", "id_token", "access_token",
			"token_type", "expires_in", "scope", "iss", "error", "error_description", "error_uri");

	/**
	 * Answers the secret text shortened for the log: its first characters only.
	 */
	public static String mask(final String secret) {
		if (secret == null) {
			return "null";
		}
		final int shown = Math.min(4, secret.length() / 4);
		return secret.substring(0, shown) + "*** (" + secret.length() + ")";
	}

	private Log() {
	}
}
