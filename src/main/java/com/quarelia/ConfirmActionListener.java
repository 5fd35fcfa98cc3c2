package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

	final ConfirmDialog editor;

	ConfirmActionListener(ConfirmDialog editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.getTable().stopEditing();
		ColumnInfo column = editor.getSelectedColumn();

		if (!editor.isValid(column, ConfirmDialog.getItemList(editor))) {
			return;
		}

		editor.close();
		editor.populate(column, ConfirmDialog.getItems(editor));
	}
}
