/*
 * Passes each refresh of this column-descriptor selection list on to the owning report entity
 * selector's selectionChanged handler.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ColumnDescriptor;
import com.quarelia.SelectionList;

class CloseActionAdapter extends SelectionList<ColumnDescriptor> {
    CloseActionAdapter(ReportEntitySelector owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.selectionChanged();
    }

    final ReportEntitySelector owner;
}
