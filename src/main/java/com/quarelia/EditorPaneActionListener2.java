/*
 * Copy action for a rich-text popup menu: without an editor pane it does nothing, otherwise it
 * copies from that pane through Clipboard2 inside an edit session that is committed afterwards.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;

class EditorPaneActionListener2 implements ActionListener {

	final RichTextPopupMenu owner;

	EditorPaneActionListener2(final RichTextPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.owner.model.getEditorPane() == null) {
			return;
		}
		final EditSession edit = EditSession.begin(this.owner.model);
		Clipboard2.copy((JEditorPane) this.owner.model.getEditorPane());
		edit.commit();
	}
}
