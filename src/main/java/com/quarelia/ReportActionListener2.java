package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The file item of a rich text menu's block items: hands the whole text of the editor to the clipboard in an edit
 * session, as the menu's text items do.
 */
class ReportActionListener2 implements ActionListener {

	final RichTextPopupMenu owner;

	ReportActionListener2(RichTextPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.model.getValue() == null) {
			return;
		}
		EditSession session = EditSession.start(owner.model);
		Clipboard2.put(owner.model.getValue());
		session.finish();
	}
}
