package com.quarelia.util;

import java.util.Collection;

/**
 * A set backed by a {@link SizedConcurrentMap}.
 *
 */
public class ObjectHashSet<E> extends ConcurrentSet<E> {

    /**
     * Constructs a new, empty set.
     */
    public ObjectHashSet() {
        super(new SizedConcurrentMap());
    }

    /**
     * Constructs a new set containing the elements in the specified
     * collection. The backing map gets an initial capacity sufficient to hold
     * the elements at a load factor of 0.75, but at least 16.
     *
     * @param c the collection whose elements are to be placed into this set
     * @throws NullPointerException if the specified collection is null
     */
    public ObjectHashSet( Collection<? extends E> c ) {
        super(new SizedConcurrentMap(Math.max( (int) (c.size() / .75f) + 1, 16)));
        addAll(c);
    }

    /**
     * Constructs a new, empty set whose backing map has the specified initial capacity.
     *
     * @param  initialCapacity   the initial capacity of the backing map
     */
    public ObjectHashSet( int initialCapacity ) {
        super(new SizedConcurrentMap(initialCapacity));
    }

    /**
     * Constructs a new, empty set whose backing map has the specified initial
     * capacity and load factor.
     *
     * @param  initialCapacity   the initial capacity of the backing map
     * @param  loadFactor        the load factor of the backing map
     */
    public ObjectHashSet( int initialCapacity, float loadFactor ) {
        super(new SizedConcurrentMap(initialCapacity, loadFactor));
    }

}
