/*
 * An action listener whose mode is set by its constructor. With an ActionTarget, it runs the
 * RowActions prepare and perform steps on the target table's selected row and refreshes the row
 * view. Without one, it passes its item and a null second argument to the owning ValueListener.
 */
package com.quarelia.standardviews;

import com.quarelia.RowActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final ValueListener owner;
    final FieldOption2 item;
    final ActionTarget target;

    OwnerActionListener(ValueListener owner, FieldOption2 item) {
        this.owner = owner;
        this.item = item;
        this.target = null;
    }

    OwnerActionListener(ActionTarget target) {
        this.owner = null;
        this.item = null;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // A target takes precedence. The owner-and-item constructor leaves it null.
        if (target != null) {
            duplicateSelectedRow();
            return;
        }
        owner.accept(item, null);
    }

    private void duplicateSelectedRow() {
        // Get selected row
        int selectedRow = target.table.getSelectedRow();

        int duplicateRow = RowActions.prepare(target, target.table, selectedRow);
        // A prepare result of zero or less stops the method before the table is reset.
        if (duplicateRow <= 0)
            return;

        // Remember whether there were rows at the start
        boolean hadRows = target.rowView.hasRows();

        target.table.reset();
        RowActions.perform(target, target.table, duplicateRow, selectedRow, target.options);

        // Update view
        if (hadRows) {
            target.rowView.refresh();
        }
    }
}
