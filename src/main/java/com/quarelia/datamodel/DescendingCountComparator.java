package com.quarelia.datamodel;

import java.util.Comparator;

class DescendingCountComparator implements Comparator<Column2> {

    @Override
    public int compare(Column2 o1, Column2 o2) {
        return Integer.compare(o2.columnIndex, o1.columnIndex);
    }
    
}
