/*
 * Places a shape at a uniformly random point chosen so that, when it fits, the whole shape stays
 * inside the area.
 */
package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Random;

class RandomPlacement extends Placement {
	
	@Override
	public Point place(
		final ClickableArea area, 
		final ShapeLayout shapeLayout, 
		final int count, 
		final int total, 
		final Shape shape, 
		final Random rnd) {
		
		final Rectangle bounds = shape.getBounds();
		
		// The range is the area size minus the shape size: an area 200 wide with a shape 20 wide
		// gives x in [0, 180). A shape larger than the area gives a negative x or y.
		return new Point(
		  (int)(rnd.nextDouble() * (area.realBounds.width - bounds.getWidth())),
		  (int)(rnd.nextDouble() * (area.realBounds.height - bounds.getHeight())));
	}
}
