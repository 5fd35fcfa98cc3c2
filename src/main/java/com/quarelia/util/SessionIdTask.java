package com.quarelia.util;

/**
 * Allocates the id of a new cache write session in the cache's store (CacheSessionOpener.newSessionId): stale
 * in-progress sessions and pending deletions are cleared and the new id is registered as in progress; the store
 * is saved.
 */
class SessionIdTask implements Filter2 {

	final CacheSessionOpener owner;

	/** Receives the new id. */
	final AppInstanceId[] newId;

	SessionIdTask(CacheSessionOpener owner, AppInstanceId[] newId) {
		this.owner = owner;
		this.newId = newId;
	}

	@Override
	public boolean accept(CacheStore store) {
		newId[0] = owner.prepareSession(store);
		return true;
	}
}
