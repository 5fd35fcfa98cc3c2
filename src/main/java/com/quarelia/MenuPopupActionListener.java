/*
 * Handles a menu action by closing any open menus, asking the user to pick one of the target
 * table's context fields, and applying that choice as the table's SELECTED key before refreshing
 * the table.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

class MenuPopupActionListener implements ActionListener {

    final Component component;
    final DataTable2 target;

    MenuPopupActionListener(Component component, DataTable2 target) {
        this.component = component;
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        MenuSelectionManager.defaultManager().clearSelectedPath();
        CellDecorator selection = SelectionDialogs.select(
                this.component,
                this.target.getContext().getFields(),
                true,
                false
        );
        // A null selection leaves the table and its setting untouched.
        if (selection == null) {
            return;
        }
        ChangeType.apply(this.target, ItemRegistry4.SELECTED.key, selection.getValue());
        SelectionDialogs.refresh(this.target);
    }
}
