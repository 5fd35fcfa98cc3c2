/*
 * A mutable long counter with get-then-add and add-then-get updates, ordered by its value; it has
 * no synchronization.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * NOT THREADSAFE!
 */
public class Counter implements Comparable<Counter> {

    public long value;

    public Counter() {
        // A new counter starts at 1, while reset sets it back to 0, not 1.
        this.value = 1;
    }

    public Counter(Long value) {
        // Unboxing means a null argument throws NullPointerException.
        this.value = value;
    }

    public long getAndAdd(final long delta) {
        long last = get();
        value += delta;
        return last;
    }

    public long addAndGet(final long delta) {
        value += delta;
        return get();
    }

    public long increment() {
        return addAndGet(1);
    }

    public long getAndIncrement() {
        return getAndAdd(1);
    }

    public int getAndIncrementInt() {
        // The cast keeps only the low 32 bits, so values beyond int range wrap.
        return (int) getAndAdd(1);
    }

    public Long get() {
        return value;
    }

    public int intValue() {
        return (int) value;
    }

    public void reset() {
        value = 0;
    }

    @Override
    public String toString() {
        return "" + value;
    }

    @Override
    public int compareTo(Counter that) {
        return Long.compare(this.value, that.value);
    }

    public static Comparator<Counter> comparator() {
        return new TimestampComparator();
    }
}
