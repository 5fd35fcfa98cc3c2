package com.quarelia.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * Union of added shapes, tested for intersection with rectangles.
 */

public class ShapeRegion
{
	private final Area area = new Area();
	
	public ShapeRegion(Rectangle rect) {
	}
	
	public void addShape(Shape shape) {
		area.add(new Area(shape));
	}
	
	public boolean intersects(Rectangle rect) {
		return area.intersects(rect);
	}

} // end class
