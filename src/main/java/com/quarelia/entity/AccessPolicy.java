package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;

/**
 * The check that a token issued by {@link TokenEndpoint2} for a system (its host) may be used there by the user:
 * it answers whether the user with the given role is allowed on that system.
 */
@FunctionalInterface
public interface AccessPolicy {

	AuthorizationDecision create(String host, String accessToken, OpenIdUserIdentity identity, String role);
}
