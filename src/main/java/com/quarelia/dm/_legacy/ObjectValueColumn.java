/*
 * Table column whose value ResourceLoader2 loads from the second resource's contents. The first
 * resource is the load call's other argument.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Color;

class ObjectValueColumn extends BaseColumn {
    final RowModel model;

    ObjectValueColumn(final RowModel m, final String key, final String shortHeader, final Class<?> cc, final boolean allowInput, final boolean autoFocus, final Color tooltip) {
        super(m, key, shortHeader, cc, allowInput, autoFocus, tooltip);
        this.model = m;
    }
    
    @Override
    public Object computeValue(final Resource res, final Resource res2) {
        return ResourceLoader2.load(res, res2.getContents());
    }
}
