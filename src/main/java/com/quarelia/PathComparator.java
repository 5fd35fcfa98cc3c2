package com.quarelia;

import java.awt.BorderLayout;

/**
 * First task of a {@link TextEditorPanel}: once its editor is made, puts the
 * editor's text pane, in its scroll container, into the middle of the panel.
 */
class PathComparator implements Runnable {

	final TextEditorPanel owner;

	PathComparator(TextEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.add(((EditableTextPane) owner.editorPeer.pane).getComponent(), BorderLayout.CENTER);
	}
}
