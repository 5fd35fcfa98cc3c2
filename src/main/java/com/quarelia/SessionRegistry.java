package com.quarelia;

/**
 * The registry of the cached blocks' entries that the row writers report to: an updated entry (its reading meta set
 * by the writer) replaces the stored one in the block storage, which saves it.
 */
public class SessionRegistry {

	private static final SessionRegistry INSTANCE = new SessionRegistry();

	private SessionRegistry() {
	}

	public static SessionRegistry getInstance() {
		return INSTANCE;
	}

	/** Stores the changed entry in the block storage. */
	public void update(CacheRequest session) {
		Errors.blockStorage().replace(session);
	}
}
