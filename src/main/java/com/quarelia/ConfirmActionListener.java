/*
 * Handles a confirm action in one of two modes fixed by the constructor used. With a panel and
 * name editor, it applies the target name and closes the panel. Otherwise it commits tree editing,
 * validates the dialog's selected column and items, and closes and populates the dialog only when
 * validation passes.
 */
package com.quarelia;

import com.quarelia.datamodel.MessageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

	final ConfirmDialog editor;
	final NameEditor nameEditor;
	final FieldEditorPanel ctx;

	ConfirmActionListener(ConfirmDialog editor) {
		this.editor = editor;
		this.nameEditor = null;
		this.ctx = null;
	}

	ConfirmActionListener(FieldEditorPanel c, NameEditor e) {
		this.editor = null;
		this.ctx = c;
		this.nameEditor = e;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A non-null ctx selects name-editing mode, where editor is null.
		if (ctx != null) {
			confirmName();
			return;
		}
		// Stopping editing first commits any open cell edit before the items are read.
		editor.getTree().stopEditing();
		ColumnInfo column = editor.getSelectedColumn();

		if (!editor.isValid(column, ConfirmDialog.itemsOf(editor))) {
			return;
		}

		editor.close();
		editor.populate(column, ConfirmDialog.getItems(editor));
	}

	private void confirmName() {
		String oldName = FieldEditorPanel.getCurrentName();
		ctx.hasAutoCorrect = true;
		if (ctx.autoCorrectCheck.isSelected()) {
			final String newName = MessageUtils.normalizeName(nameEditor.getCurrentTargetName());
			nameEditor.applyName(newName);
			// With auto-correct on and no current name, the normalized name stands and the panel
			// closes without applying the target name a second time.
			if (oldName == null) {
				ctx.closeEditor();
				return;
			}
		}
		String targetName = nameEditor.getCurrentTargetName();
		if(targetName != null) {
			nameEditor.applyName(nameEditor.getCurrentTargetName());
		}
		ctx.closeEditor();
	}
}
