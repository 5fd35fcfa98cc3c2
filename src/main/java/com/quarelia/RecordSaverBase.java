package com.quarelia;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.resman.ResourceKey;

/**
 * The base of a storage engine for cached requests: an engine with a name for the settings and one for the user,
 * that keeps the entries of the requests, opens the store (T) that writes an entry and the query that reads it.
 */
public abstract class RecordSaverBase<T> {

	private final String engineName;

	private final String displayName;

	protected RecordSaverBase(String engineName, String displayName) {
		this.engineName = engineName;
		this.displayName = displayName;
	}

	/** The name the engine is kept under in the settings. */
	public String getEngineName() {
		return engineName;
	}

	/** The name the user sees. */
	public String getDescription() {
		return displayName;
	}

	/** Whether the entries are lost when the program ends. */
	public abstract boolean isVolatile();

	/** Whether the engine's name carries a suffix in the user's list. */
	public abstract boolean hasSuffix();

	/** What is known of the request's entry, or null when there is none. */
	public abstract ItemRecord getInfo(CacheRequest request);

	/** Whether the request's entry holds data; null when it cannot be read. */
	public abstract Boolean isCached(CacheRequest request);

	/** Opens the store that writes the request's entry. */
	public abstract T openStore(CacheRequest request, ResourceKey location, boolean overwrite) throws IOException;

	/** Drops the request's entry. */
	protected abstract void evict(CacheRequest request);

	protected abstract void copyEntry(CacheRequest source, CacheRequest destination) throws IOException;

	protected abstract void moveEntry(CacheRequest source, CacheRequest destination, CacheRequest oldTaskFile) throws IOException;

	/** Opens the query that reads the request's entry. */
	public abstract Criterion openQuery(CacheRequest request, SourceNode source) throws QueryException;

	public abstract Logger getLogger();

	protected abstract void logOpen() throws Exception;

	protected abstract void logClose();

	/** The cleaner that keeps the engine's store within its capacity, or null when it has none. */
	public abstract StorageCleaner<?> getCacheHelper();

	/** The name the engine's log lines begin with. */
	protected String getLogName() {
		return displayName != null ? displayName : engineName;
	}
}
