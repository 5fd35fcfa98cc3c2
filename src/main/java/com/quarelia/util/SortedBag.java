package com.quarelia.util;

import java.util.Comparator;

/**
 * A collection in the order of its comparator that may hold elements that compare equal, and gives its first
 * element: the {@link FibonacciHeap} under the name that ChangeTracker2 uses for its statistics.
 */
public class SortedBag<E> extends FibonacciHeap<E> {

    public SortedBag(Comparator<? super E> comparator) {
        super(comparator);
    }

    /** The first element in the comparator's order, or null where there is none. */
    public E first() {
        return peek();
    }

    /** Places the element again after its order changed, as {@link #update}. */
    public void reposition(E element) {
        update(element);
    }
}
