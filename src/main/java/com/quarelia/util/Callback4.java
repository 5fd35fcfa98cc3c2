package com.quarelia.util;

/**
 * Callback without arguments.
 */
public interface Callback4 {
	/**
	 * Invokes the callback.
	 */
	void run();
}
