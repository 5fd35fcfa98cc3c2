package com.quarelia.queryapi;

import com.quarelia.util.ObjectSizer;
import com.quarelia.util.TimeSource;

abstract class AbstractCacheEntry implements TimeSource {

	/**
	 * Estimated memory size of this entry, including the given data size.
	 */
	private final long keyHash;
	
	protected AbstractCacheEntry(long dataSize) {
		this.keyHash = ObjectSizer.objectSize(new long[] {
				8L,
				dataSize});
	}
	@Override
	public final long getTimestamp() {
		return keyHash;
	}
	public abstract QueryApiBean get();
}
