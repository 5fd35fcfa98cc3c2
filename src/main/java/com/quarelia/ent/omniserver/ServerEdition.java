package com.quarelia.ent.omniserver;

import com.quarelia.FeatureGuard;

/**
 * The edition of the running server, which decides which APIs it offers while the APIs run restricted
 * (WorkflowPublicApiHandler).
 */
public final class ServerEdition {

	/** The edition of this server. */
	public static final ServerEdition CURRENT = new ServerEdition();

	private ServerEdition() {
	}

	/** Whether the edition offers the workflow API: an edition that its licence does not restrict. */
	public boolean allowsWorkflowApi() {
		return !FeatureGuard.isRestrictedEdition();
	}
}
