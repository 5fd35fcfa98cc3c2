package com.quarelia;

import java.util.List;

/**
 * What the SQL Server connections know of the servers around them ({@link SqlServerType}): the database
 * servers that answer on the network, as {@link SqlServerLocator} finds them, kept until the settings change
 * ({@link #refresh()}), and the database that a connection opens where its settings name none.
 */
public class DriverRegistry {

	/** The registry that the connections use. */
	public static final DriverRegistry current = new DriverRegistry();

	/** The database opened where the settings name none; null for the server's own default. */
	public String defaultDatabase;

	private List<String> databaseNames;

	/** The servers found, searched for once after each {@link #refresh()}; empty where none answered. */
	public synchronized List<String> getDatabaseNames() {
		if (databaseNames == null || databaseNames.isEmpty()) {
			databaseNames = SqlServerLocator.INSTANCE.findServers();
		}
		return databaseNames;
	}

	/** Forgets the servers found, so that the next {@link #getDatabaseNames()} searches again. */
	public synchronized void refresh() {
		databaseNames = null;
	}
}
