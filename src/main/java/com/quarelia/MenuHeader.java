package com.quarelia;

import javax.swing.JLabel;

/**
 * A label that heads a group of items in a menu (MenuHelper's labels); its owner hides it with the group.
 */
public class MenuHeader extends JLabel {

	public MenuHeader(String text) {
		super(text);
	}
}
