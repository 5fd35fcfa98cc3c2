package com.quarelia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The owner of the local data folder that a {@link LocalFileStore} keeps clean: it names the folder's key,
 * measures its tables from their recorded sizes, and its storage reports to this log.
 */
public class DataFolder implements CleanableOwner {

	private static final Logger logger = LogManager.getLogger(DataFolder.class);

	private final String keyName;

	public DataFolder(String keyName) {
		this.keyName = keyName;
	}

	@Override
	public String getKeyName() {
		return keyName;
	}

	/** Each table's record: its size on disk as the freed amount, its last use as the note. */
	@Override
	public Map<SyncItem, ItemRecord> buildSizeMap(List<SyncItem> items) {
		final Map<SyncItem, ItemRecord> records = new HashMap<SyncItem, ItemRecord>();
		for (SyncItem item : items) {
			final Long lastUsed = item.getLatestTime();
			records.put(item, new ItemRecord(item, null, null, null, item.getSize(), lastUsed == null ? null : String.valueOf(lastUsed)));
		}
		return records;
	}

	/** A table may be removed when its size is known and it is not in use. */
	@Override
	public boolean isEligible(SyncItem item) {
		return item.getSize() != null && !Boolean.TRUE.equals(item.isEnabled());
	}

	@Override
	public Logger getLogger() {
		return logger;
	}
}
