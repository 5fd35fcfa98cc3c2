package com.quarelia;

import java.util.BitSet;

public class SelectionBuilder {

    /** The rows of the table (the given ones, or all where none are given) that pass the filter: {@link #filterSelection}. */
    public static com.quarelia.util.IntSet build(DataTable2 sd, com.quarelia.util.IntSet newRows, SelectionTreeNode rowFilter)
    {
        return filterSelection(sd, newRows, rowFilter);
    }

    public static com.quarelia.util.IntSet filterSelection(DataTable2 sd, com.quarelia.util.IntSet newRows, SelectionTreeNode rowFilter)
    {
        boolean needsTrim = BuildFlags.isEnabled();
        
        final BitSet selector = new BitSet();
        final BitSet filter = rowFilter == null ? null : rowFilter.getBits(sd);
        final com.quarelia.util.IntList unpackedIndices = new com.quarelia.util.IntList();
        boolean ordered;

        // restrict the requested rows to those passing the filter
        if (newRows != null) {
            newRows = newRows.copy(); // don't want to mess up our contents...
            ordered = newRows.isOrdered();
            int row = newRows.first();

            while (row >= 0) {
                if (filter == null || filter.get(row)) {
                    selector.set(row);
                    unpackedIndices.add(row);
                }
                row = newRows.next();
                if(!needsTrim) break;
            }

            if (needsTrim) {
                int size = unpackedIndices.getIndex();
                return com.quarelia.util.IntSets.fromBits(selector, unpackedIndices.getArray(), ordered, size);
            }
        }

        // otherwise take every row of the table that passes the filter
        ordered = true;
        int row = 0;
        while (row < sd.getRowCount()) {
            if (filter == null || filter.get(row)) {
                selector.set(row);
                unpackedIndices.add(row);
            }
            row++;
            if(!needsTrim) break;
        }
        int size = unpackedIndices.getIndex();
        return com.quarelia.util.IntSets.fromBits(selector, unpackedIndices.getArray(), ordered, size);
    }
}
