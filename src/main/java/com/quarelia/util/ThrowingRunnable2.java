/*
 * A no-argument action that may throw a checked exception of type E.
 */
package com.quarelia.util;

@FunctionalInterface
public interface ThrowingRunnable2<E extends Exception>
{
	void run() throws E;
}
