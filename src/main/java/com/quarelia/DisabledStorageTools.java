package com.quarelia;

/**
 * A data store whose storage tables are turned off: the storage blocks of its projects get no table
 * (StorageTableInitializer skips them). Stores of that kind implement it.
 */
public interface DisabledStorageTools {
}
