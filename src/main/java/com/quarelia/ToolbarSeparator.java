/*
 * Draws a toolbar separator as a single gray line, 5 pixels thick and 17 pixels long in the chosen
 * orientation. It fills its whole area with the parent's background before drawing the line.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/*
 * Separator drawn as a gray line over the parent's background.
 */
class ToolbarSeparator extends JSeparator {

	final TunnelControls outer;

	public ToolbarSeparator(TunnelControls outer, int orientation) {
		super(orientation);
		this.outer = outer;
	}

	@Override
	public Dimension getPreferredSize() {
		if (getOrientation() == SwingConstants.VERTICAL) {
			return new Dimension(5, 17);
		} else {
			return new Dimension(17, 5);
		}
	}

	@Override
	public void paintComponent(final Graphics g) {

		g.setColor(getParent().getBackground());
		// Filling with the parent's color first covers the whole area so only the gray line shows.
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(Color.gray);

		Dimension size = getSize();
		if (getOrientation() == SwingConstants.VERTICAL) {
			// With width 5, hc is 2, so the line runs down the centre column, inset one pixel from
			// the top and bottom.
			int hc = size.width / 2;
			g.drawLine(hc, 1, hc, size.height - 2);
		} else {
			int vc = size.height / 2;
			g.drawLine(1, vc, size.width - 2, vc);
		}
	}
}
