/*
 * Orders FormattedColumn objects by columnIndex, highest first, by comparing the second argument
 * to the first.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class DescendingCountComparator implements Comparator<FormattedColumn> {

    @Override
    public int compare(FormattedColumn o1, FormattedColumn o2) {
        return Integer.compare(o2.columnIndex, o1.columnIndex);
    }
    
}
