/*
 * Orders LabelPosition objects by ascending position, subtracting the int-cast positions of the
 * two objects.
 */
package com.quarelia.standardviews;

import java.util.Comparator;

class PositionComparator implements Comparator {
    @Override
    public int compare(final Object a, final Object b) {
        final LabelPosition one = (LabelPosition)a;
        final LabelPosition other = (LabelPosition)b;
        return (int)one.position - (int)other.position;
    }
}
