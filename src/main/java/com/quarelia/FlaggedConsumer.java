/*
 * Callback that accepts one value with a boolean flag and returns nothing.
 */
package com.quarelia;

public interface FlaggedConsumer<T> {
    void accept(T input, boolean flag);
}
