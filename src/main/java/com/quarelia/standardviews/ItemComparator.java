/*
 * Comparator that relates a WeightedValue, given as o1, to a plain value o2 through the selection
 * parent's formatter. The descriptor's extra serves as the lower value and its data as the upper
 * value, so the two arguments can't be swapped.
 */
package com.quarelia.standardviews;

import com.quarelia.util.TypeTokens;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final ItemSelection selection;
    ItemComparator(ItemSelection selection) {
        this.selection = selection;
    }
    @Override
    public int compare(Object o1, Object o2) {
        Measure2 descriptor = ((WeightedValue) o1).getDescriptor();
        Object lower = descriptor.getExtra();
        Object upper = descriptor.getData();
        // A descriptor with an inclusive maximum always ranks after o2.
        if (descriptor.isInclusiveMax())
            return 1;
        // Valid descriptors, or a parent whose value type is NONE, are compared by their upper
        // value alone.
        if (descriptor.isValid() || selection.parent.getValueType() == TypeTokens.NONE) {
            return selection.parent.formatter.compare(upper, o2);
        }
        if (selection.parent.formatter.compare(lower, upper) == 0 && selection.parent.formatter.compare(lower, o2) == 0)
            return 0;
        if (selection.parent.formatter.compare(lower, o2) <= 0)
            return -1;
        if (selection.parent.formatter.compare(upper, o2) <= 0)
            return 0;
        return 1;
    }
}
