package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The format item of a rich text menu: hands the text selected in the editor to the clipboard in an edit session,
 * as the menu's other selection items do.
 */
class FormatActionListener implements ActionListener {

	final RichTextPopupMenu owner;

	FormatActionListener(RichTextPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.model.getEditor() == null) {
			return;
		}
		EditSession session = EditSession.begin(owner.model);
		Clipboard2.copy(owner.model.getEditor());
		session.finish();
	}
}
