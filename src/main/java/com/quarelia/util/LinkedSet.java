package com.quarelia.util;

import java.util.Collection;

/**
 * ConcurrentSet backed by a StrictConcurrentHashMap. The constructors only choose the map's
 * initial sizing.
 */
public class LinkedSet<E>
extends ConcurrentSet<E> {
    public LinkedSet() {
        super(new StrictConcurrentHashMap());
    }

    public LinkedSet(Collection<? extends E> c) {
        // Capacity is size / 0.75 + 1 with a floor of 16: 30 elements give 41, and 10 elements
        // give 16.
        super(new StrictConcurrentHashMap(Math.max(1 + (int)((float)c.size() / 0.75f), 16)));
        this.addAll(c);
    }

    public LinkedSet(int initialCapacity) {
        super(new StrictConcurrentHashMap(initialCapacity));
    }

    public LinkedSet(int initialCapacity, float loadFactor) {
        super(new StrictConcurrentHashMap(initialCapacity, loadFactor));
    }
}
