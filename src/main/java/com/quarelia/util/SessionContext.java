package com.quarelia.util;

/**
 * The owner of a {@link WeakTimer}: something whose input is switched off while the timer runs, and which is told when the
 * timer fires.
 */
public interface SessionContext {

	/** Whether the owner takes input. */
	boolean isInputEnabled();

	/** Switches the owner's input on or off. */
	void setInputEnabled(boolean enabled);

	/**
	 * Called on the timer's thread when the delay has passed.
	 *
	 * @param enabled whether the owner took input when the timer was made
	 */
	void timerFired(boolean enabled);
}
