package com.quarelia;

import java.util.Comparator;

class ItemComparator implements Comparator<DataQuery> {

    @Override
    public int compare(final DataQuery a, final DataQuery b) {
        return com.quarelia.util.CompareUtil.comparePairs(a.getPrimaryValue(), a.getSecondaryValue(), b.getPrimaryValue(), b.getSecondaryValue(), SortOptions.DEFAULT);
    }

}
