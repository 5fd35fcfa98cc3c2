/*
 * Draws a value cell's icon as a solid swatch of one fixed colour covering the whole icon area,
 * with a thin black outline; the tip text goes to the superclass.
 */
package com.quarelia.standardviews.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ColorSwatchView extends AbstractIconLabel {
		protected final Color fillColor;

		public ColorSwatchView(ValueCellFactory owner, Color fillColor, String tip) {
			super(owner, tip);
			this.owner = owner;
			this.fillColor = fillColor;
		}

		@Override
		protected void paintIcon(final Graphics2D g, final int w, final int h) {
			final Rectangle r = new Rectangle(0, 0, w, h);
			g.setColor(fillColor);
			g.fill(r);
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(0.5f));
			// The outline is drawn after the fill so it sits on top of the swatch's edge.
			g.draw(r);
		}
		
		final ValueCellFactory owner;
	};
