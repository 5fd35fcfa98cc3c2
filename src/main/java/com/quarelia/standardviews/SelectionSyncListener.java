/*
 * When exactly one table row is selected, selects that row's X and Y field indices in the owner's
 * view. Empty and multiple selections are ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener {
    final ResultDialog owner;

    SelectionSyncListener(ResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (owner.table.getSelectedRowCount()==1) {
            // The table's selected index is used directly as an index into rows.
            FitResult sel = (FitResult)owner.rows.get(owner.table.getSelectedRow());
            owner.view.selectFields(sel.fieldXIndex, sel.fieldYIndex);
        }
    }
}
