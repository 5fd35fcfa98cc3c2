/*
 * Compares objects as Strings through LongCompare.compareStrings; a non-String argument fails the
 * cast.
 */
package com.quarelia.util;

class StringComparator implements Partitioner {
    @Override
    public int compare(final Object a, final Object b) {
        return LongCompare.compareStrings((String)a, (String)b);
    }

    @Override
    public Partitioner asComparator() {
        return this;
    }
}
