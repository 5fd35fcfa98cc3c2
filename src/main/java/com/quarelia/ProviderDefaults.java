package com.quarelia;

import java.util.List;

/**
 * The servers that a connection of the legacy providers offers by default when its settings name none: the
 * instances that answer on the network, as {@link SqlServerLocator} finds them (the same step under this name).
 */
public enum ProviderDefaults {
	INSTANCE;

	/** The servers found, as {@link SqlServerLocator#findServers()} lists them; empty where none answered. */
	public List<String> load() {
		return SqlServerLocator.INSTANCE.findServers();
	}
}
