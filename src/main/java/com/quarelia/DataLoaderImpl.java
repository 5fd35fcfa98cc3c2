package com.quarelia;

/**
 * The loader that a kind of database makes for its connections (SqlServerType.createLoader).
 */
public class DataLoaderImpl implements DataLoader {

	public DataLoaderImpl(DatabaseType<?> type) {
	}
}
