/*
 * Places a shape centred in a clickable area, jittered sideways by up to one shape width either
 * way with the given random source, while the vertical position is the exact centre.
 */
package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Random;

import com.quarelia.bean.Bean;

class CenterJitterPlacement extends Placement {
	
	@Override
	public Point place(final ClickableArea area, final ShapeLayout shapeLayout, final int count, final int total, final Shape shape, final Random rnd) {		
		final String[] list = ShapeLayout.getSharedArgs();		
		final Rectangle bounds = shape.getBounds();
		
		// The rnd term spans (-width, width], so for an area 200 wide and a shape 20 wide, x falls
		// in (70, 110] around the centre at 90.
		int x = (int) (area.realBounds.width/2 - bounds.width/2 + (bounds.width - (rnd.nextDouble() * bounds.width * 2D)));		
		// Subtracting bounds.y cancels the shape's own top offset, so its box is centred.
		int y = area.realBounds.height/2 - bounds.height/2 - bounds.y;
		
		final Point result = new Point(x, y);
		
		if (Bean.getRegistryInstance() == null) { ShapeLayout.setSharedArgs(new String[2]); }
		return result;
	}
}
