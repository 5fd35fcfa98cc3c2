/*
 * Base for overlays that record shapes, tagged with objects, into an ObjectGrid. clear, draw and
 * add do nothing while the overlay is disabled or until createPainter has built the grid from the
 * pixel bounds.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ObjectGrid;

import java.awt.Rectangle;
import java.awt.Shape;

public abstract class ShapeOverlay {
	protected ObjectGrid painter = null;
	
	protected boolean enabled = true;

	protected void createPainter(Rectangle pixelBounds) {
		painter = ObjectGrid.recycle(pixelBounds, null);
	}
	
	public ObjectGrid getPainter() {
		return painter;
	}
	
	public void clear() {
		if (enabled && painter != null) painter.clear(); 
	}
	
	public void draw(Shape shape, Object obj) {
		if (enabled && painter != null) painter.markShapeWith(shape, obj);
	}
	
	/** Marks the rectangle (a placed label) with the object. */
	public void add(Rectangle rectangle, Object obj) {
		if (enabled && painter != null) painter.markShapeWith(rectangle, obj);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Disabling only stops further marking; existing marks stay, and getPainter still returns the
	 * grid.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
