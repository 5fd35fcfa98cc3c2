package com.quarelia;

/**
 * What runs while a session lasts: when the session ends (SessionAdapter), it stops and drops what it holds.
 */
interface SessionController {

	/** Stops the work that runs for the session. */
	void stop();

	/** Drops what was kept for the session. */
	void clear();

	/** Whether the work still runs. */
	boolean isActive();
}
