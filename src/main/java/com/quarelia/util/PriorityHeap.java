package com.quarelia.util;

import java.util.Comparator;

/**
 * A heap that gives its smallest element first and places an element again after its order changed: the
 * {@link FibonacciHeap} under the name that SegmentList uses for the gaps between its segments.
 */
public class PriorityHeap<E> extends FibonacciHeap<E> {

    public PriorityHeap() {
        super();
    }

    public PriorityHeap(Comparator<? super E> comparator) {
        super(comparator);
    }
}
