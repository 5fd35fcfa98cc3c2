/*
 * Compares two rows column by column and stops at the first column that differs. Numbers compare
 * by the sign of their difference and other values by case-insensitive text. When
 * RowSorter.getSortKeys() is null, only the first column counts and numbers compare as text too,
 * so 10 sorts before 9.
 */
package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

class RowComparator2 implements Comparator<List<Object>>{

    RowComparator2(RowSorter sorter) {this.outer = sorter;}
    
    @Override
    public int compare(List<Object> list0, List<Object> list1) {
        String[] sortKeys = RowSorter.getSortKeys();
        int result = 0;
        for (int i = 0; i < list0.size(); i++) {
            
            if (list0.get(i) instanceof Number) {
                // list1 must be at least as long as list0 and hold a Number wherever list0 does,
                // or the get or the cast fails.
                result = (int) Math.signum(((Number) list0.get(i)).doubleValue() - ((Number) list1.get(i)).doubleValue());
                if (sortKeys == null) {
                    result = list0.get(i).toString().compareToIgnoreCase(list1.get(i).toString());
                }
            } else {
                result = list0.get(i).toString().compareToIgnoreCase(list1.get(i).toString());
            }
            if (result != 0) {
                break;
            }
            if (sortKeys == null) {
                break;
            }
        }
        return result;
    }

    final RowSorter outer;
}
