package com.quarelia;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of items that are drawn in the style of the appearance that holds them.
 */
public abstract class ItemPanel4 extends JPanel {

	private static final long serialVersionUID = 1L;

	protected ItemPanel4() {
	}

	protected ItemPanel4(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @return the appearance that the items are drawn in
	 */
	protected abstract Appearance getItemStyle();

	/**
	 * Draws the items in the fonts and colours of the given appearance.
	 */
	public abstract void setItemStyle(Appearance itemStyle);

	/**
	 * Draws one part of an item, in the paint mode the part was given.
	 */
	protected void paintItem(Graphics g, ComponentBase drawState) {
		drawState.paint(g);
	}
}
