package com.quarelia;

/**
 * Hears when a session ends, and tells whether it still listens.
 */
public interface SessionListener {

	void onSessionEnd();

	boolean isActive();
}
