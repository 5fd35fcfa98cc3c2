/*
 * Turns the owner's commands read-only when its selected editor is editable.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditAction extends AbstractAction {
	final TextEditorPanel owner;
	EditAction(TextEditorPanel owner, String name) {
		super(name);
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// If the editor is not editable, the action does nothing.
		if(owner.editorPeer.selection.getEditor().isEditable())
			owner.editorPeer.context.getCommands().setReadOnly();
	}
}
