package com.quarelia;

import java.awt.Graphics;

import javax.swing.JMenuItem;

/**
 * The separator row among a menu's entries (the field lists' extra entries): an item that can't be chosen and draws
 * a line across its middle.
 */
public class MenuSeparatorItem extends JMenuItem {

	public MenuSeparatorItem() {
		setEnabled(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getForeground());
		int y = getHeight() / 2;
		g.drawLine(0, y, getWidth(), y);
	}
}
