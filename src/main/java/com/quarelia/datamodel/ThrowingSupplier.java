package com.quarelia.datamodel;

/**
 * A lambda interface analogous to Supplier, but which can throw an exception.
 */
@FunctionalInterface
public interface ThrowingSupplier<V> {

    public V call() throws Exception;

}
