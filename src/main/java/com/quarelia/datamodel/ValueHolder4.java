package com.quarelia.datamodel;

/**
 * Accepts values of one type and supplies a value of another.
 *
 * @param <E> The type of value accepted.
 * @param <V> The type of value held.
 */
public interface ValueHolder4<E, V> {

    void set(E pValue);

    V get();
}
