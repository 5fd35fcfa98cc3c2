/*
 * Swing action that ends editing: on any action event it calls stopCellEditing on the text-area
 * editor it was given, while the owner renderer is only stored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopEditingAction extends AbstractAction {
    final GridCellRenderer owner;
    final TextAreaCellEditor editor;

    StopEditingAction(final GridCellRenderer owner0, final TextAreaCellEditor clientEditor) {
        super();
        owner = owner0;
        editor = clientEditor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.stopCellEditing();
    }
}
