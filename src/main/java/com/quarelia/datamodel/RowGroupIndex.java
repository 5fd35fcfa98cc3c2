package com.quarelia.datamodel;

import com.quarelia.ListComparator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.IntList;
import com.quarelia.util.LongCompare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Groups the rows of a cursor by a key built from the given columns.
 */
class RowGroupIndex {

    /**
     * Contains the raw data rows, in the order of scanning.
     */
    private final ArrayList<List> rows;

    /**
     * Maps every key to the indexes of its rows in {@link #rows}.
     */
    private final Map<List<Object>, IntList> groups;

    RowGroupIndex(boolean sourceColumnsOnly, List<ColumnConverter> columns, final DataCursor source) throws IOException {
        if (source.getCount() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException();
        }
        rows = new ArrayList<List>((int)source.getCount());

        // Make a comparator
        Comparator comparator = buildComparator(columns);

        // Make a map using the composite comparator
        groups = new TreeMap<List<Object>, IntList>(comparator);

        try {
            // Go through the rows
            for (int row = 0; row < source.getCount(); row++) {

                // Read the row
                List items = source.loadItems();
                rows.add(items);

                // Get the lookup key
                List<Object> key = new ArrayList<Object>();
                for (ColumnConverter strategy : columns) {
                    FormattedColumn column = sourceColumnsOnly ? strategy.source : strategy.target;
                    Object value0 = items.get(column.columnIndex);
                    Object value = strategy.convert(column, value0);
                    key.add(value);
                }

                // Save the row
                IntList subList = groups.get(key);
                if (subList == null) {
                    subList = new IntList();
                    groups.put(key, subList);
                }
                subList.add(row);
            }
        }
        finally {
            source.rewind();
        }
    }

    private Comparator buildComparator(List<ColumnConverter> columns) {

        AccentInsensitiveComparator accentInsensitive = null;
        Comparator caseSensitive = null;
        Comparator caseInsensitive = null;
        Comparator others = null;
        ListComparator comparator = new ListComparator();

        for (ColumnConverter strategy : columns) {

            Comparator subComparator;
            if (strategy.source.getDataType() == DataType2.STRING && strategy.target.getDataType() == DataType2.STRING) {
                if (strategy.converter.accentSensitive == false) {
                    if (accentInsensitive == null) {
                        accentInsensitive = new AccentInsensitiveComparator();
                    }
                    subComparator = accentInsensitive;
                }
                else if (strategy.converter.caseSensitive) {
                    if (caseSensitive == null) {
                        caseSensitive = LongCompare.caseSensitive();
                    }
                    subComparator = caseSensitive;
                }
                else {
                    if (caseInsensitive == null) {
                        caseInsensitive = LongCompare.caseInsensitive();
                    }
                    subComparator = caseInsensitive;
                }
            }
            else {
                if (others == null) {
                    others = LongCompare.general();
                }
                subComparator = others;
            }

            comparator.addComparator(subComparator);
        }
        return comparator;
    }

    /**
     * Gets the indexes of the rows that have the given key, or null if there are none.
     */
    int[] getGroupRows(List key) {
        IntList subList = groups.get(key);
        return subList == null ? null : subList.getArray();
    }

    List getRow(int i) {
        return rows.get(i);
    }

    int size() {
        return rows.size();
    }
}
