/*
 * Filter whose accept passes the store to the cache's evictAllEntries, then has the cache's
 * evictor remove other files. It returns only the eviction result.
 */
package com.quarelia.util;

class NullVariantSource implements Filter2 {

	final BinaryDiskCache source;

	NullVariantSource(BinaryDiskCache source) {
		this.source = source;
	}

	@Override
	public boolean accept(CacheStore data) {
		boolean changed = this.source.evictAllEntries(data);
		this.source.evictor.removeOtherFiles();
		return changed;
	}

}
