package com.quarelia;

/**
 * Finds the host of the default SQL Server instance on the network, the one that answers under the server's own
 * name (SqlServerLocator lists it without an instance name).
 */
public enum DefaultHostLookup {
	INSTANCE;

	/** The first server found that runs a default instance; null where none answered. */
	public String lookupHost() {
		for (String server : SqlServerLocator.INSTANCE.findServers()) {
			if (server.indexOf('\\') < 0) {
				return server;
			}
		}
		return null;
	}
}
