package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The insert buttons of a {@link NodeTree}: adds a new node after the selection, a folder node when the
 * button was made for folders.
 */
class ToggleInsertAction implements ActionListener {

	final NodeTree tree;
	final boolean createFolder;

	ToggleInsertAction(NodeTree tree, boolean createFolder) {
		this.tree = tree;
		this.createFolder = createFolder;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		tree.addNode(createFolder, false);
	}
}
