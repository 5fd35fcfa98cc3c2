package com.quarelia;

import java.io.IOException;

/**
 * A store of entries by key ({@link PageStore}), as its users reach the entries (CacheFileStore): to read, make,
 * find and remove them, with the key of the store and its default table.
 */
public abstract class Cache2<T>
{
    /** Whether the store has read what it holds and can be used. */
    public abstract boolean isReady();

    /** The entry of the key where it is stored, else null. */
    public abstract T getEntry(String key) throws IOException;

    /** The entry of the key, made where it is not stored yet. */
    public abstract T getOrCreateEntry(String key) throws IOException;

    /** The entry of the key where it is stored, else null (as {@link #getEntry(String)}). */
    public T findEntry(final String key) throws IOException
    {
        return getEntry(key);
    }

    /** Removes the entry of the key; true where there was one. */
    public abstract boolean removeEntry(String key) throws IOException;

    /** Whether an entry of the key is stored. */
    public abstract boolean isStored(String key);

    /** The key under which the store's work is known (CacheTaskExecutor). */
    public abstract String getCacheKey();

    /** The table that the store's entries are counted in. */
    public abstract StorageType getDefaultTable();

    public abstract void close() throws IOException;
}
