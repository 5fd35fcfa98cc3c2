/*
 * Radio button that fills its background with a highlight colour when selected and white
 * otherwise. When showRegion is set, it then outlines a region from the ScreenLayout, whose bounds
 * are fractions of the component and are scaled to its current size.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class HighlightedPanel extends FontAwareRadioButton {
	HighlightedPanel(ScreenLayout screenLayout, String string, boolean c,
			boolean d) {
		super(string, c);
		this.regionSource = screenLayout;
		this.showRegion = d;
	}

	@Override
	public void paintComponent(Graphics graphics) {
		Color c;
		c = isSelected() ? new Color(11184878) : Color.white;
		graphics.setColor(c);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		// The background is filled first, so the button's own painting lands on top of it.
		super.paintComponent(graphics);
		if (!showRegion) {
			return;
		}
		Dimension size = this.getSize();
		Rectangle2D.Float algIDs2 = this.regionSource.getRelativeWindowBounds();
		// Null, empty, NaN or infinite bounds are skipped, because they would give meaningless
		// results when cast to int.
		if (algIDs2 != null && size != null && !algIDs2.isEmpty()
				&& !Float.isInfinite(algIDs2.x) && !Float.isNaN(algIDs2.x)
				&& !Float.isInfinite(algIDs2.y) && !Float.isNaN(algIDs2.y)
				&& !Float.isInfinite(algIDs2.width)
				&& !Float.isNaN(algIDs2.width)
				&& !Float.isInfinite(algIDs2.height)
				&& !Float.isNaN(algIDs2.height)) {
			// outline the normalized region scaled to this component
			Rectangle rect = new Rectangle(size);
			// Example: a 200x100 component and the region (0.25, 0.5, 0.5, 0.25) give a rectangle
			// at 50,50 that is 100x25.
			rect.x = (int) (rect.x + algIDs2.x * rect.width);
			rect.y = (int) (rect.y + algIDs2.y * rect.height);
			rect.width = (int) (rect.width * algIDs2.width);
			rect.height = (int) (rect.height * algIDs2.height);
			// The child graphics is translated and clipped to the rectangle, so the drawing below
			// uses local coordinates starting at 0,0.
			Graphics g2 = graphics.create(rect.x, rect.y, rect.width,
					rect.height);
			g2.setColor(Color.blue);
			Graphics2D g2d = (Graphics2D) g2;
			// Draws at 70% opacity over whatever the button has painted.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F));
			g2.drawRect(0, 0, rect.width - 1, rect.height - 1);
			// The lines at rows 1 and 2 thicken the top edge of the outline.
			g2.drawLine(1, 1, rect.width - 2, 1);
			g2.drawLine(1, 2, rect.width - 2, 2);
			// Releases the child graphics' resources.
			g2.dispose();
		}
	}

	final boolean showRegion;
	final ScreenLayout regionSource;
}
