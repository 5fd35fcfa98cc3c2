/*
 * Supplier whose get may throw a checked exception of type E.
 */
package com.quarelia.util;

@FunctionalInterface
public interface ThrowingSupplier2<T, E extends Exception> {
	T get() throws E;
}
