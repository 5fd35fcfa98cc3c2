package com.quarelia.entity;

import java.util.Collections;
import java.util.Set;

/**
 * A channel client that {@link ClientAuthenticator} signed in: its user and the roles that the user holds.
 */
public final class AuthenticatedClient {

	/** The name of the signed-in user. */
	public final String principal;

	/** The roles of the user. */
	public final Set<String> roles;

	public AuthenticatedClient(String principal, Set<String> roles) {
		this.principal = principal;
		this.roles = roles == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(roles);
	}
}
