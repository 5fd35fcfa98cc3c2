package com.quarelia;

/**
 * The loader that a kind of database makes for its connections (SqlServerType.createLoader).
 */
public class DataLoaderImpl implements DataLoader {

	/** The kind of database whose connections this loader reads. */
	private final DatabaseType<?> type;

	public DataLoaderImpl(DatabaseType<?> type) {
		this.type = type;
	}
}
