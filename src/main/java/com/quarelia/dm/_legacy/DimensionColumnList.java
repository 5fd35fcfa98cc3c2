package com.quarelia.dm._legacy;

import com.quarelia.ColumnDescriptor;
import com.quarelia.SelectionList;

/** The list of the dimension columns that a report asks for, in {@link ReportRequestPanel}; a change of the checked columns is a change of the panel. */
class DimensionColumnList extends SelectionList<ColumnDescriptor> {
    DimensionColumnList(ReportRequestPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.selectionChanged();
    }

    final ReportRequestPanel owner;
}
