/*
 * Re-syncs stored items from storage. Both entry points filter the registry's DiskQuotaDependency
 * keys, one by an exact location and one by a location inside a folder, and attach each match in a
 * mode that syncs from storage and then continues.
 */
package com.quarelia.entity;

import com.quarelia.ItemRegistry3;
import com.quarelia.SyncMode;

import java.util.stream.Stream;

public class SyncHelper {

	public static void syncByPath(com.quarelia.util.res.Resource path) {
		openStoredItems()
				.filter(item -> path.equals(item.getLocation()))
				.forEach(item -> {
					ItemRegistry3.INSTANCE.attachWithOptions(item, SyncMode.ONLY_SYNC_FROM_STORAGE_THEN_CONTINUE, false);
				});
	}

	public static void syncUnder(com.quarelia.util.res.Resource dir) {
		openStoredItems()
				.filter(item -> item.getLocation().isWithin(dir))
				.forEach(item -> {
					ItemRegistry3.INSTANCE.attachWithOptions(item, SyncMode.ONLY_SYNC_FROM_STORAGE_THEN_CONTINUE, false);
				});
	}

	private static Stream<DiskQuotaDependency> openStoredItems() {
		return ItemRegistry3.INSTANCE.getKeys().stream().filter(item -> item instanceof DiskQuotaDependency).map(item -> (DiskQuotaDependency)item);
	}
}
