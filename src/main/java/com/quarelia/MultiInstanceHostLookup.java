package com.quarelia;

/**
 * Finds the host on the network that runs named SQL Server instances (SqlServerLocator lists each as
 * "host\instance"); SqlServerConnection adds the instance names to the host it gives.
 */
public enum MultiInstanceHostLookup {
	INSTANCE;

	/** The host of the first named instance found; null where none answered. */
	public String lookupHost() {
		for (String server : SqlServerLocator.INSTANCE.findServers()) {
			final int slash = server.indexOf('\\');
			if (slash > 0) {
				return server.substring(0, slash);
			}
		}
		return null;
	}
}
