package com.quarelia;

import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.DebugSettings;

/**
 * The owner of a store that a {@link StorageCleaner} keeps within its capacity: it names the store,
 * measures its tables, says which of them may be removed and takes the cleaner's log.
 */
public interface CleanableOwner
{
	/** Whether the cleaners run in the program's debug mode. */
	static boolean isDebugMode() {
		return DebugSettings.isDebugMode();
	}

	/** The key under which the store's capacity and location are kept. */
	String getKeyName();

	/** The size record of each of the tables, by table. */
	Map<SyncItem, ItemRecord> buildSizeMap(List<SyncItem> items);

	/** Whether the table may be removed to free space. */
	boolean isEligible(SyncItem item);

	Logger getLogger();
}
