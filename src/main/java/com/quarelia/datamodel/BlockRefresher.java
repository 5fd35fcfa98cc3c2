package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ItemInfo;
import com.quarelia.ServiceProvider;
import com.quarelia.util.ErrorLogger;

import java.util.Collections;

/**
 * Runs a block of an open project again from its source (StorageTableInitializer: a storage block whose storage table
 * was synced), as a job of the block's project ({@link JobLock#start}).
 */
final class BlockRefresher {

	static final BlockRefresher instance = new BlockRefresher();

	private BlockRefresher() {
	}

	void refresh(final BlockEntry projectItemUid, final Block block) {
		try {
			final ItemInfo item = ServiceProvider.instance.resolve(projectItemUid);
			JobLock.INSTANCE.start(item, Collections.singletonList(block.getName()), true, BlockRefresher.class.getSimpleName());
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
