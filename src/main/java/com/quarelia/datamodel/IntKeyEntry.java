/*
 * Map entry with a fixed int key and a mutable value. getKey boxes the index, getIndex returns it
 * unboxed, and setValue replaces the value and returns the previous one.
 */
package com.quarelia.datamodel;

import java.util.Map;

/**
 * A {@link Map.Entry} keyed by a primitive int index.
 *
 * @param <V> The value type.
 */
public class IntKeyEntry<V> implements Map.Entry<Integer, V> {

    public final int index;
    public V value;

    public IntKeyEntry(int pIndex, V pValue) {
        index = pIndex;
        value = pValue;
    }

    @Override
    public String toString() {
        // For example, index 3 with value "a" prints "3=a"; a null value prints as "3=null".
        return index + "=" + value;
    }

    @Override
    public Integer getKey() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public V setValue(V pValue) {
        final V oldValue = value;
        value = pValue;
        return oldValue;
    }

}
