/*
 * Menu item that paints an extra icon at its right edge, centred vertically, and widens its
 * preferred size to make room for it.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;

public class IconLabel extends WheelMenuItem {

	private Icon icon;

	public IconLabel(String text, Icon icon) {
		super(text);
		this.icon = icon;
	}

	public IconLabel(Action action, Icon icon) {
		super(action);
		this.icon = icon;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		icon.paintIcon(this, g, getWidth() - icon.getIconWidth(), (getHeight() - icon.getIconHeight()) / 2);
	}

	/**
	 * Minimum equals preferred, so layouts never shrink the item below the room the icon needs.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Width adds the icon's width, and height is the larger of the two: a 20-pixel-high item
		// with a 16-pixel icon stays 20 high.
		return new Dimension(size.width + icon.getIconWidth(), Math.max(size.height, icon.getIconHeight()));
	}
}
