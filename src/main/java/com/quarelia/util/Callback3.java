/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.quarelia.util;

public interface Callback3 {
	void run();
}
