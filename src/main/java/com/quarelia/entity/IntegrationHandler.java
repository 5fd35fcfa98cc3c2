package com.quarelia.entity;

import com.quarelia.util.HttpMethod2;

import java.util.Set;

/**
 * The integrations that the server's sign-in serves, an endpoint of the server ({@link IntegrationAuthorizeResource}
 * hands its requests to {@link #handle}). The token endpoint ({@link TokenEndpoint}) issues no token for the client
 * ids that the server keeps for its own integrations; the tree names none.
 */
public abstract class IntegrationHandler extends ModelProvider {

	/** The client ids kept for the server's own integrations. */
	public static final Set<String> RESERVED_CLIENT_IDS = Set.of();

	/** Whether the integration is switched on; the answers of its authorize requests may then be cached. */
	public boolean enabled;

	protected IntegrationHandler(final String id, final HttpMethod2 method, final boolean cacheable) {
		super(id, method, cacheable);
	}
}
