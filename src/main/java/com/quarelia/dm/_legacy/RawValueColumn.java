/*
 * Table column that returns the second resource's contents unchanged as the cell value. No text
 * conversion or loading is applied to them.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

import java.awt.Color;

class RawValueColumn extends BaseColumn {
    final RowModel model;

    RawValueColumn(final RowModel m, final String key, final String shortHeader, final Class<?> cc, final boolean allowInput, final boolean autoFocus, final Color tooltip) {
        super(m, key, shortHeader, cc, allowInput, autoFocus, tooltip);
        this.model = m;
    }
    
    @Override
    public Object computeValue(final Resource res, final Resource res2) {
        return res2.getContents();
    }
}
