package com.quarelia.util;

/**
 * Where a computed value is cached: nowhere, in spare memory, or in spare memory and on disk.
 */
public enum CacheMode {
	NEVER_CACHE(null, false),
	CACHE_IN_SPARE_MEMORY(ReferenceType.SOFT, false),
	CACHE_IN_SPARE_MEMORY_AND_TO_DISK(ReferenceType.SOFT, true);

	/** How the value is held in memory; null where it is not held. */
	public final ReferenceType type;

	/** Whether the value is also written to disk. */
	public final boolean disk;

	CacheMode(final ReferenceType type, final boolean disk) {
		this.type = type;
		this.disk = disk;
	}
}
