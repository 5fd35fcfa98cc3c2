package com.quarelia.util;

import java.util.Set;

/**
 * Takes a finished cache write into the cache's store (CacheWriteStream.collectEntries): the stream's id is no
 * longer in progress, room is made for its entry file by evicting the least recently used entries, and the entry
 * is recorded under the stream's key. Where the write was no longer in progress or does not fit in the cache, its
 * file is deleted instead.
 */
class EntryCollector implements Filter2 {

	final CacheWriteStream owner;

	/** Set to whether the entry was recorded in the store. */
	final boolean[] isWideOpen;

	/** Set to the space that the cache has left once the entry is recorded. */
	final long[] freeSpace;

	/** Receives the keys of the entries that were evicted to make room. */
	final Set<Md5Key> evictedEntries;

	/** Set to whether the store still held the write as in progress. */
	final boolean[] isInProgress;

	EntryCollector(CacheWriteStream owner, boolean[] isWideOpen, long[] freeSpace, Set<Md5Key> evictedEntries,
			boolean[] isInProgress) {
		this.owner = owner;
		this.isWideOpen = isWideOpen;
		this.freeSpace = freeSpace;
		this.evictedEntries = evictedEntries;
		this.isInProgress = isInProgress;
	}

	@Override
	public boolean accept(CacheStore store) {
		isInProgress[0] = store.inProgressIds.remove(owner.cacheIndex) != null;
		if (!isInProgress[0]) {
			// the write was given up meanwhile (a stale session that was cleared): its file is not kept
			owner.config.deleteEntryFile(store, owner.cacheIndex);
			return true;
		}
		final long length = owner.cacheFile.getFile().length();
		if (!owner.makeRoom(store, evictedEntries, length)) {
			owner.config.deleteEntryFile(store, owner.cacheIndex);
			return true;
		}
		final CacheEntry2 previous = store.cacheKeyToEntry.put(owner.key, new CacheEntry2(owner.cacheIndex, length));
		if (previous != null && !previous.id.equals(owner.cacheIndex)) {
			owner.config.deleteEntryFile(store, previous.id);
		}
		isWideOpen[0] = true;
		freeSpace[0] = owner.config.maxSize - store.totalDataLength();
		return true;
	}
}
