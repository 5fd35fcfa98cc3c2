package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.ent.omniserver.xml.SessionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The output of a block that an {@link EditorField} writes to the project's cache: the item it belongs to, the names of
 * the block and the output, how much of it is kept as a preview (batchPolicy), when it is saved, and what the write reports back -
 * the output's fields, its preview rows and the result of the run.
 */
public class BlockSource {

	/** How many preview rows are kept for a number of fields. */
	public final Cache2 batchPolicy;

	private final ItemInfo context;

	private final String sourceName;

	private final String outputName;

	private final SessionConfig executionInfo;

	private final BufferSettings saveTiming;

	private List<FieldMeta> fields;

	private List<List> previewRows;

	private String cacheName;

	private OutputMode outputMode;

	private boolean hasData;

	private long size;

	public BlockSource(ItemInfo context, String sourceName, String outputName, Cache2 batchPolicy, SessionConfig executionInfo,
			BufferSettings saveTiming) {
		this.context = context;
		this.sourceName = sourceName;
		this.outputName = outputName;
		this.batchPolicy = batchPolicy;
		this.executionInfo = executionInfo;
		this.saveTiming = saveTiming;
	}

	/** The item (project) that the block belongs to. */
	public ItemInfo getContext() {
		return context;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getOutputName() {
		return outputName;
	}

	/** The output as its messages name it: the block's name and the output's. */
	public String getKey() {
		return sourceName + ":" + outputName;
	}

	/** The settings of the session that writes the output. */
	public SessionConfig getExecutionInfo() {
		return executionInfo;
	}

	/** When the written output is saved while it is buffered (its save delays and intervals). */
	public BufferSettings getSourceFingerprint() {
		return saveTiming;
	}

	public synchronized void setFields(List<FieldMeta> fields) {
		this.fields = new ArrayList<>(fields);
	}

	public synchronized void setPreviewRows(List<? extends List> rows) {
		this.previewRows = new ArrayList<List>(rows);
	}

	/** Records a finished write: the cache entry it went to, whether all of the data or a sample was kept, whether there was any, and its rows. */
	public synchronized void setExecutionResult(String cacheName, OutputMode outputMode, boolean hasData, long size) {
		this.cacheName = cacheName;
		this.outputMode = outputMode;
		this.hasData = hasData;
		this.size = size;
	}
}
