package com.quarelia.dm._legacy;

import com.quarelia.ColumnDescriptor;
import com.quarelia.SelectionList;

/**
 * Passes each refresh of this column-descriptor selection list straight to the owning report
 * entity selector's selectionChanged handler.
 */
class SimpleChangeListener extends SelectionList<ColumnDescriptor> {
    SimpleChangeListener(ReportEntitySelector owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.selectionChanged();
    }

    final ReportEntitySelector owner;
}
