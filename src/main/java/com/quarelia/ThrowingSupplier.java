/*
 * Like a Supplier, but get may throw the checked exception type E.
 */
package com.quarelia;

@FunctionalInterface
public interface ThrowingSupplier<E extends Exception,R> {

    R get() throws E;
    
}
