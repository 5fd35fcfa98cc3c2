/*
 * Copies the popup menu model's selected text to the clipboard, and does nothing when there is no
 * selection.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener3 implements ActionListener {

	final RichTextPopupMenu owner;

	RunActionListener3(RichTextPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (owner.model.getSelectedText() == null)
			return;
		// The copy runs between opening and closing an edit session on the same model.
		EditSession session = EditSession
				.open(owner.model);
		Clipboard2.copyText(owner.model.getSelectedText());
		session.close();
	}
}
