/*
 * Table column that shows a resource's size in mebibytes and sets up its formatting when it is
 * attached to a table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.util.res.Resource;

import java.awt.Color;

class MegabyteColumn extends BaseColumn {
    final RowModel model;

    MegabyteColumn(final RowModel m, final String key, final String shortHeader, final Class<?> cc, final boolean allowInput, final boolean autoFocus, final Color tooltip) {
        super(m, key, shortHeader, cc, allowInput, autoFocus, tooltip);
        this.model = m;
    }
    
    @Override
    public Object computeValue(final Resource res, final Resource res2) {
        // Dividing by 1048576.0 (1024 × 1024) turns bytes into a double, so 3145728 bytes gives
        // 3.0. An empty resource gives null rather than 0.
        return res2.isEmpty() ? null : new Double(res2.getSize() / 1048576.0);
    }

    @Override
    public void configure(final DataTable2 t, final String key) {
        // Base configuration runs first. The formatter is then applied to the column index that t
        // gives for the same key.
        super.configure(t, key);
        FilterFlags.ColumnFormatter.apply(t.columnIndex(key), 1);
    }
}
