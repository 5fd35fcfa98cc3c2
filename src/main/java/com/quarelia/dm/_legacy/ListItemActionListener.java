/*
 * Handles an action by creating a folder in the target ItemTree, using the first entry of the
 * captured list as the FolderNode.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ListItemActionListener implements ActionListener {
	final ItemTree target;
	final List items;

	ListItemActionListener(final ItemTree adaptee, final List items) {
		target = adaptee;
		this.items = items;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The list must be non-empty and its first element a FolderNode, otherwise get or the cast
		// throws.
		FolderNode folder = (FolderNode) items.get(0);
		target.createFolder(folder);
	} // end of actionPerformed()
}
