/*
 * Orders action descriptors by the position of their id in the shared order list, putting unlisted
 * ids last.
 */
package com.quarelia.pub;

import java.util.Comparator;

class OrderComparator implements Comparator<ActionDescriptor> {

    @Override
    public int compare(final ActionDescriptor a, final ActionDescriptor b) {
        final String idA = a.getId();
        final String idB = b.getId();

        int iA = ActionOrder.order.indexOf(idA);
        if (iA < 0) iA = Integer.MAX_VALUE;
        int iB = ActionOrder.order.indexOf(idB);
        if (iB < 0) iB = Integer.MAX_VALUE;

        // Both values are non-negative, so the subtraction cannot overflow.
        return iA - iB;
    }
}
