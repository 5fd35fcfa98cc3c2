package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.Task5;

/**
 * Makes the workspace host of a data table on the event thread (see {@link WorkspaceHost#ensureCreated}).
 */
class HostFactory extends Task5<WorkspaceHost, RuntimeException> {
	final DataTable host;

	HostFactory(final DataTable host) {
		this.host = host;
	}

	@Override
	public WorkspaceHost call() {
		return new WorkspaceHost(host);
	}
}
