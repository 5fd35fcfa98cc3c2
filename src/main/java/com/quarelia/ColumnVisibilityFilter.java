package com.quarelia;

import com.quarelia.util.ArrayUtils2;

/** Accepts indexes whose field name is among the owner's fields. */
class ColumnVisibilityFilter implements ItemFilter4 {

    final PublishOptions<?> owner;

    ColumnVisibilityFilter(PublishOptions<?> owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(DataTable2 table, int rowIndex) {
        String columnName = table.getFieldName(rowIndex);
        return ArrayUtils2.contains(owner.fields, columnName, true);
    }
}
