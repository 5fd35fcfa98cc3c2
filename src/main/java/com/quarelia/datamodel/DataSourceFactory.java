package com.quarelia.datamodel;

/**
 * The factory of data sources that the running host installs: the server's start (com.quarelia.ServerBootstrap)
 * installs its own (com.quarelia.entity.ServerDataSourceFactory).
 */
public abstract class DataSourceFactory {

	/** The installed factory; null until a host installs one. */
	public static DataSourceFactory instance;
}
