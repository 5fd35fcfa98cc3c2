/*
 * A minimal key-value cache of get and put, with computeIfAbsent built on those two calls.
 */
package com.quarelia.util;

import java.util.Objects;
import java.util.function.Function;

public interface Cache<K, V> {

    V get(K key);

    void put(K key, V value);

    default V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        Objects.requireNonNull(mappingFunction);
        V v;
        if ((v = get(key)) == null) {
            V newValue;
            // A null from the mapping function stores nothing and returns null; get and put are
            // separate calls, so two callers can both compute.
            if ((newValue = mappingFunction.apply(key)) != null) {
                put(key, newValue);
                return newValue;
            }
        }

        return v;
    }
}
