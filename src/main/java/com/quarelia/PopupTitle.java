package com.quarelia;

import java.awt.Container;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * The title row of a popup menu: it shows the menu's label in bold once it is added to the menu.
 */
public class PopupTitle extends JLabel {

	public PopupTitle() {
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		setFont(getFont().deriveFont(Font.BOLD));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		final Container parent = getParent();
		if (parent instanceof JPopupMenu) {
			setText(((JPopupMenu) parent).getLabel());
		}
	}
}
