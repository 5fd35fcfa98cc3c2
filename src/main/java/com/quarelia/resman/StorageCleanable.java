package com.quarelia.resman;

import java.util.function.Consumer;

/**
 * A store on disk whose size is kept within an allocated capacity: it names itself, takes the capacity it is
 * given, cleans up down to a size limit and tells a listener when it changes.
 */
public interface StorageCleanable {

	String getKey();

	String getLabel();

	String getType();

	long getCapacity();

	void setCapacity(long capacity);

	Long getUsedSize();

	void setListener(Consumer<StorageCleanable> listener);

	void cleanUp(long removalLimit);

	/** The allocation entry that the settings get for this store when they have none. */
	default DiskAllocationSettings createRatioSettings() {
		return DiskAllocationSettings.forUniqueName(getKey());
	}
}
