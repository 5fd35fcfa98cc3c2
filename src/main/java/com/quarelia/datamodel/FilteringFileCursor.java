package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

class FilteringFileCursor implements FileCursor {
    final FileCursor delegate;

    FilteringFileCursor(FileCursor delegate) {
        this.delegate = delegate;
    }

    @Override
    public RowSet filterResult(ImportContext ic) throws Exception {
        // pass on only the first entry when there are several
        RowSet result;
        if (ic.isZero()) {
            result = this.delegate.filterResult(ic);
            if (result != null) {
                final int fc = result.getColumnCount();
                if (fc > 1) {
                    List firstDataRow = new ArrayList<>();
                    firstDataRow.add(result.getColumnValues(0));
                    result = new RowSet(result.getColumns(), firstDataRow);
                }
            }
        }
        else result = null;
        return result;
    }
}
