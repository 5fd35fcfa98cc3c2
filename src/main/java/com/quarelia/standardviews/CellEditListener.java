package com.quarelia.standardviews;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ends the editing of a grid cell in its text field (GridCellRenderer binds it to the field's enter key). */
@SuppressWarnings("serial")
class CellEditListener extends AbstractAction {
	final GridCellRenderer owner;
	final ValidatedCellEditor editor;

	CellEditListener(final GridCellRenderer owner, final ValidatedCellEditor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.stopCellEditing();
	}
}
