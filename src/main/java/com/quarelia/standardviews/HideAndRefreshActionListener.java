/*
 * Action listener that hides the owner's popup menu and then opens the owner's dialog.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAndRefreshActionListener implements ActionListener {

	HideAndRefreshActionListener(final ViewOptionsPanel2 onwer) {
		this.owner = onwer;
	}

	public void actionPerformed(final ActionEvent e) {
		// The menu is hidden before openDialog runs, so it is already invisible when the dialog
		// opens.
		owner.popupMenu.setVisible(false);
		owner.openDialog();
	}

	final ViewOptionsPanel2 owner;
}
