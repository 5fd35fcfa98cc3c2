/*
 * Wraps another Reader2 and exposes at most one read: only the zero position reaches the delegate,
 * and any other position returns null.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

class FilteringFileCursor implements Reader2 {
    final Reader2 delegate;

    FilteringFileCursor(Reader2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public DataTable read(Position2 ic) throws Exception {
        // pass on only the first entry when there are several
        DataTable result;
        if (ic.isZero()) {
            result = this.delegate.read(ic);
            if (result != null) {
                final int fc = result.getColumnCount();
                // A table with more than one column is rebuilt with the same columns and a single
                // row holding the values of column 0; null or single-column results pass through
                // unchanged.
                if (fc > 1) {
                    List firstDataRow = new ArrayList<>();
                    firstDataRow.add(result.getColumnValues(0));
                    result = new DataTable(result.getColumns(), firstDataRow);
                }
            }
        }
        else result = null;
        return result;
    }
}
