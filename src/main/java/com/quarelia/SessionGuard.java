package com.quarelia;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Lets one activation of the licence run at a time (LicenseManager.activate): the activation holds the guard, with
 * the key that was stored before it, until it ends.
 */
public final class SessionGuard {

	public static final SessionGuard instance = new SessionGuard();

	private final ReentrantLock lock = new ReentrantLock();

	private String storedKey;

	private SessionGuard() {
	}

	/** Waits until no other activation holds the guard and holds it, keeping the key that was stored before. */
	public void acquire(final String keyText) {
		lock.lock();
		storedKey = keyText;
	}

	/** The key that was stored when the guard was taken; null while no activation holds it. */
	public String getStoredKey() {
		return lock.isHeldByCurrentThread() ? storedKey : null;
	}

	/** Lets the guard go. */
	public void release() {
		storedKey = null;
		lock.unlock();
	}
}
