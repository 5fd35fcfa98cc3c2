package com.quarelia;

import javax.swing.JMenuItem;

/**
 * The menu entry that MenuItem draws through its own label panel.
 */
public class UiClassIdComponent extends JMenuItem {

	public UiClassIdComponent(String text) {
		super(text);
	}
}
