package com.quarelia;

import java.io.IOException;

import org.apache.logging.log4j.Logger;

import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.resman.ResourceKey;

/**
 * The base of the record readers that answer cache requests (CacheReader): a reader has an id and a type, is told of
 * the records that load (alone, as master and detail, or with a secondary detail), makes the record, query, flag and
 * view of a request, and logs its start and stop.
 */
public abstract class ReaderBase extends RecordLoader {

	private final String id;

	private final String type;

	protected ReaderBase(String id, String type) {
		this.id = id;
		this.type = type;
	}

	protected abstract void onRecordLoad(CacheRequest request);

	protected abstract void onRecordPair(CacheRequest master, CacheRequest detail);

	protected abstract void onRecordTriple(CacheRequest master, CacheRequest detail, CacheRequest secondaryDetail) throws IOException;

	public abstract ItemRecord createRecord(CacheRequest request);

	public abstract Criterion query(CacheRequest request, SourceNode itemsReader);

	public abstract Boolean readFlag(CacheRequest request);

	public abstract ViewHost createReader(CacheRequest task, ResourceKey sort, boolean needsView);

	public abstract Logger getLog();

	public abstract String getName();

	public abstract String getDescription();

	public abstract boolean isReadOnly();

	public abstract boolean supportsUpdates();

	protected abstract void logStart();

	protected abstract void logStop();

	/** The reader as its log lines name it: its type and id. */
	protected String describe() {
		return type + " " + id;
	}
}
