/*
 * Declares one method, refresh3, taking no arguments and returning nothing.
 */
package com.quarelia;

public interface Refreshable3 {
	void refresh3();
}
