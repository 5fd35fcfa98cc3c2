/*
 * Hides the owning style options panel's popup menu on any action event, whatever its source.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupCloseListener implements ActionListener {

	final StyleOptionsPanel owner;

	PopupCloseListener(StyleOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.popupMenu.setVisible(false);
	}
}
