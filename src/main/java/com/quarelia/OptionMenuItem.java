package com.quarelia;

import javax.swing.JRadioButtonMenuItem;

/**
 * A menu item for one of a set of options (a view's tools: ViewOptionItem), selected while its option is the current
 * one; its description is its tool tip.
 */
public class OptionMenuItem extends JRadioButtonMenuItem {

	public OptionMenuItem(String text, String description) {
		super(text);
		setToolTipText(description);
	}
}
