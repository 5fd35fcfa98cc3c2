package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;

/**
 * Reports whether the server answers the scheduler's clients with zipped payloads: it does while it runs.
 */
class ZipProtocolSource implements TextProvider {

	@Override
	public String getDescriptor() {
		return "zip";
	}

	@Override
	public String formatFor(ServerContext server, ServerListener listener) {
		return String.valueOf(server != null && server.isRunning());
	}
}
