package com.quarelia;

import javax.swing.JLabel;

/**
 * A label shown among the items of a menu; {@link MenuHeader} is the one that heads a group (MenuHelper's labels).
 */
public class MenuLabel extends JLabel {

	public MenuLabel(String text) {
		super(text);
	}
}
