/*
 * Orders view items by comparing their primary and secondary value pairs through comparePairs with
 * default sort options.
 */
package com.quarelia;

import java.util.Comparator;

class ItemComparator implements Comparator<ViewItem> {

    @Override
    public int compare(final ViewItem a, final ViewItem b) {
        return com.quarelia.util.CompareUtil.comparePairs(a.getPrimaryValue(), a.getSecondaryValue(), b.getPrimaryValue(), b.getSecondaryValue(), SortOptions.DEFAULT);
    }

}
