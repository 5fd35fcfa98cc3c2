/*
 * Holds one key and its int count as a node in a singly linked bucket chain of a hash table. The
 * precomputed hash and the next link serve the table, and equality depends only on key and count.
 */
package com.quarelia.datamodel;

import java.util.Objects;

class KeyCountEntry<K> {
    final int           hash;
    final K             key;
    final int           value;
    /**
     * Links to the next entry in the same bucket, and it is the only field that can change after
     * construction.
     */
    KeyCountEntry<K>  next;

    /**
     * Creates new entry.
     */
    KeyCountEntry(int hash, K key, int value) {
        this.hash = hash;
        this.key = key;
        this.value = value;
    }

    public final K getKey() {
        return key;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }

    @Override
    public final int hashCode() {
        // Mixes the key's hash with the count so that it stays consistent with equals, and it
        // ignores the stored hash field and next.
        return Objects.hashCode(key) ^ value;
    }

    @Override
    public final boolean equals(Object o) {
        if ( o == this )
            return true;
        if ( o instanceof KeyCountEntry) {
            KeyCountEntry<?> e = (KeyCountEntry<?>)o;
            return Objects.equals(key, e.getKey()) && value == e.value;
        }
        return false;
    }
}
