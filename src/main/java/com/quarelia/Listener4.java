package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener of the second item of the editor menu (EditorMenu): puts a link that the user names into the
 * text at the caret, within an edit session, as {@link ActionHandler2} does for an image.
 */
class Listener4 implements ActionListener {
	final EditorMenu owner;

	Listener4(final EditorMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EditSession session = EditSession.start(owner.pane);
		BlockFactory.insertLink(this.owner.pane.getEditor());
		session.finish();
	}
}
