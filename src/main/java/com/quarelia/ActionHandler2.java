package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener of the image menu (EditorMenu): puts an image that the user names into the text at the caret,
 * within an edit session.
 */
class ActionHandler2 implements ActionListener {
	final EditorMenu owner;

	ActionHandler2(final EditorMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditSession session = EditSession.start(owner.pane);
		BlockFactory.insertImage(this.owner.pane.getEditor());
		session.finish();
	}
}
