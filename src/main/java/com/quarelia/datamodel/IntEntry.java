/*
 * A chained hash-map node with a primitive int key and value, a link to the next node in its
 * bucket, and a precomputed hash. equals looks only at key and value, while hashCode mixes the
 * stored hash with the value. For example, a stored hash of 6 and a value of 3 give 6 ^ 3 = 5.
 * setValue returns the previous value.
 */
package com.quarelia.datamodel;

import java.util.Objects;

class IntEntry {
    public final int key;
    public int value;
    IntEntry next;
    final int hashSeed;

    IntEntry(final int hash, final int key, final int value, final IntEntry next) {
        this.hashSeed = hash;
        this.key = key;
        this.value = value;
        this.next = next;
    }

    public final int getKey() {
        return this.key;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }

    @Override
    public final int hashCode() {
        return this.hashSeed ^ Objects.hashCode(this.getValue());
    }

    public final int setValue(final int newValue) {
        final int oldValue = this.getValue();
        this.value = newValue;
        return oldValue;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IntEntry)) {
            return false;
        }
        final IntEntry mapEntry = (IntEntry)o;
        return this.key == mapEntry.key && this.value == mapEntry.value;
    }
}
