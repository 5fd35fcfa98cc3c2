/*
 * Paints one overlay shape filled and outlined in its color. A CellBounds shape also gets a
 * 4-pixel dot at its point, joined by a line to its bounds center; for point (10,10) the dot's box
 * starts at (8,8).
 */
package com.quarelia.standardviews.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;

class ShapeEntry {
	
	final OverlayPainter owner;
	Shape shape;
	Color color;

	ShapeEntry(OverlayPainter owner) {
		this.owner = owner;
	}

	final void paint(Graphics2D g2) {
		g2.setColor(this.color);
		g2.fill(this.shape);
		g2.draw(this.shape);
		
		if(this.shape instanceof CellBounds) {
			Point p = ((CellBounds)this.shape).toPoint();
			g2.fillOval(p.x - 2, p.y - 2, 4, 4);
			g2.drawLine((int) shape.getBounds().getCenterX(), (int) shape.getBounds().getCenterY(), p.x, p.y);
		}
	}
}
