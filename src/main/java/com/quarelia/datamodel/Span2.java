/*
 * Immutable holder of four longs set once by the constructor; the to argument is stored as length.
 */
package com.quarelia.datamodel;

class Span2 {
    final long start;
    final long length;
    final long offset;
    final long limit;

    public Span2(long from, long to, long offset, long limit) {
        this.start = from;
        this.length = to;
        this.offset = offset;
        this.limit = limit;
    }

}
