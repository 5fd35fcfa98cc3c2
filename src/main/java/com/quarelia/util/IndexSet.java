package com.quarelia.util;

import java.util.Arrays;

/**
 * A set of indices (such as the argument positions of a function), kept in ascending order.
 */
public class IndexSet {

    private int[] indices = new int[4];
    private int count;

    /** Adds the index; an index that the set holds already is not added again. */
    public void add(final int index) {
        int pos = Arrays.binarySearch(indices, 0, count, index);
        if (pos >= 0) {
            return;
        }
        pos = -pos - 1;
        if (count == indices.length) {
            indices = Arrays.copyOf(indices, count * 2);
        }
        System.arraycopy(indices, pos, indices, pos + 1, count - pos);
        indices[pos] = index;
        count++;
    }

    public boolean contains(final int index) {
        return Arrays.binarySearch(indices, 0, count, index) >= 0;
    }

    /** The number of indices in the set. */
    public int getIndex() {
        return count;
    }

    /** The index at the given position, in ascending order. */
    public int get(final int position) {
        if (position < 0 || position >= count) {
            throw new IndexOutOfBoundsException(String.valueOf(position));
        }
        return indices[position];
    }

    /** The smallest index in the set that is at least the given one, or -1 when there is none. */
    public int nextIndex(final int from) {
        int pos = Arrays.binarySearch(indices, 0, count, from);
        if (pos < 0) {
            pos = -pos - 1;
        }
        return pos < count ? indices[pos] : -1;
    }
}
