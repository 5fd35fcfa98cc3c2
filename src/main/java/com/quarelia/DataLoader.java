package com.quarelia;

/**
 * Loads the data of a connection to one kind of database; each {@link DatabaseType} makes its own
 * (SqlServerType.createLoader).
 */
public interface DataLoader {
}
