/*
 * On any action, edits the file link of the owner context's editor, with an EditSession started
 * before the edit and finished after it.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListener implements ActionListener {
	final ActionOwner2 owner;

	ReportActionListener(final ActionOwner2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditSession session = EditSession.start(owner.context);
		BlockFactory.editFileLink(this.owner.context.getEditor());
		session.finish();
	}
}
