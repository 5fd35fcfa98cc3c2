/*
 * A source whose get may throw a checked exception of type X, paired with an isPresent check.
 */
package com.quarelia.datamodel;

public interface ThrowingSource<T, X extends Exception> {

    boolean isPresent();

    T get() throws X;
}
