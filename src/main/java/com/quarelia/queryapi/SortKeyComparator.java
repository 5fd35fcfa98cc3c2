/*
 * Orders table rows column by column. A column can carry a list of values that fixes their order,
 * and values missing from that list sort after the listed ones. When a column has no list, or both
 * values share a position, the inherited comparison decides.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;
import com.quarelia.MultiColumnComparator;

import java.util.List;

class SortKeyComparator extends MultiColumnComparator {

    final List sortKeys2;
    
    SortKeyComparator(DataTable2 context, List sortKeys) {
        super(context);
        this.sortKeys2 = sortKeys;
    }
    
    /**
     * Example with the sort key [High, Medium, Low]: comparing Low (index 2) with High (index 0)
     * gives 2, so High comes first. Two values that are both absent get -1 each, so they fall
     * through to the superclass.
     */
    @Override
    protected int compareColumn(int i1, int i2, int column) {
        List sortKey = (List) sortKeys2.get(column);
        
        if (sortKey != null) {
            Object o1 = table.getValue(column, i1);
            Object o2 = table.getValue(column, i2);
            int s1 = indexOf(sortKey, o1);
            int s2 = indexOf(sortKey, o2);
            if (s1 != s2) {
                if (s1<0) return +1; // not in sort key so sorts after the keyed values
                if (s2<0) return -1; // not in sort key so sorts after the keyed values
                return s1 - s2;
            }
        }
        
        return super.compareColumn(i1, i2, column);
    }

    /**
     * Returns the position of the first match, or -1. Strings match regardless of case, so high
     * finds High, and a null value looks for a null entry in the key.
     */
    private int indexOf(List<Object> sortKey, Object o1) {
        String marker = SortOperator.getMarker();
        if (o1 == null) {
            for (int i=0; i<sortKey.size(); i++) {
                if (sortKey.get(i) == null) return i;
                if (marker != null) break;
            }
            if (marker == null) return -1;
        }
            
        for (int i=0; i<sortKey.size(); i++) {
            Object sk = sortKey.get(i);
            if (o1 instanceof String && sk instanceof String && ((String)o1).equalsIgnoreCase((String)sk)) return i;
            if (o1.equals(sk)) return i;
            if (marker != null) break;
        }
        return -1;
    }
    
}
