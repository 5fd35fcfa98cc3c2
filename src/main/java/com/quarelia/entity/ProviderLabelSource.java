package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;

/**
 * Reports the label of the server whose data catalog the scheduler's clients read: the name of the running server.
 */
class ProviderLabelSource implements TextProvider {

	@Override
	public String getDescriptor() {
		return "catalog";
	}

	@Override
	public String formatFor(ServerContext server, ServerListener listener) {
		return server == null ? "" : server.getSettings().getName();
	}
}
