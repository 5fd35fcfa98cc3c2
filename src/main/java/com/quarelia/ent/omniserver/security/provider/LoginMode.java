package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.util.HttpRequest2;

import java.util.Locale;

/**
 * What a request to the sign-in page asks for: to sign in, to sign out, or to switch to another user. The pages
 * that the sign-in responses build carry the mode's value in their query string, and the resolver reads it back
 * from the next request.
 */
public enum LoginMode {
	LOGIN,
	LOGOUT,
	SWITCH;

	/** The text of this mode in a query string. */
	public final String value = name().toLowerCase(Locale.ROOT);

	/** Whether a query parameter of the request carries this mode. */
	public boolean matches(HttpRequest2 request) {
		return request != null && request.queryParams.containsValue(value);
	}

	/** Whether the client's request carries this mode (only a browser's request carries one). */
	public boolean appliesTo(com.quarelia.ClientContext client) {
		return client != null && client.isInteractive() && matches(client.getRequest());
	}
}
