/*
 * Singly linked node for an int-keyed hash table that keeps a precomputed hash next to its key and
 * value. next links nodes that share a bucket, and value is the only field that can change,
 * through setValue.
 */
package com.quarelia.datamodel;

import java.util.Map;
import java.util.Objects;

class HashNode<V> {

        final int hash;
        final int key;
        V value;
        HashNode<V> next;

        HashNode(int hash, int key, V value, HashNode<V> next) {
            this.hash = hash;
            this.key = key;
            this.value = value;
            this.next = next;
        }

        public final int getKey() {
            return key;
        }

        public final V getValue() {
            return value;
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }

        @Override
        public final int hashCode() {
            // Mixes the stored hash with the value's hash; a null value contributes 0.
            return hash ^ Objects.hashCode(value);
        }

        public final V setValue(V newValue) {
            V oldValue = value;
            value = newValue;
            return oldValue;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof Map.Entry) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
                // The int key is boxed to Integer here, so it equals only an entry whose key is an
                // Integer with the same number.
                if (Objects.equals(key, e.getKey()) &&
                    Objects.equals(value, e.getValue()))
                    return true;
            }
            return false;
        }
}
