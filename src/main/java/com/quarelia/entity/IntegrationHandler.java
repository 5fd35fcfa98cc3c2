package com.quarelia.entity;

import java.util.Set;

/**
 * The integrations that the server's sign-in serves. The token endpoint ({@link TokenEndpoint}) issues no token for
 * the client ids that the server keeps for its own integrations; the tree names none.
 */
public abstract class IntegrationHandler {

	/** The client ids kept for the server's own integrations. */
	public static final Set<String> RESERVED_CLIENT_IDS = Set.of();

	/** Whether the integration is switched on; the answers of its authorize requests may then be cached. */
	public boolean enabled;
}
