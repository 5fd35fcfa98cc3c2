/*
 * A Supplier variant whose get may throw a checked exception of type E.
 */
package com.quarelia.util;

@FunctionalInterface
public interface ThrowingSupplier
        <V, E extends Exception>
{
    V get()
            throws E;
}
