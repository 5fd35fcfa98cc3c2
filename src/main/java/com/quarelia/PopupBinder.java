package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Opens the pop-up menu of a drop-down component below the drop-down's
 * component when its button is pressed.
 */
class PopupBinder implements ActionListener {

	final DropDownComponent owner;

	final JPopupMenu popupMenu;

	final JComponent button;

	PopupBinder(DropDownComponent owner, JPopupMenu popupMenu, StyledButton button) {
		this.owner = owner;
		this.popupMenu = popupMenu;
		this.button = button;
		button.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.popupMenu.isVisible()) {
			this.popupMenu.setVisible(false);
			return;
		}
		this.popupMenu.show(this.owner, 0, this.owner.getHeight());
	}
}
