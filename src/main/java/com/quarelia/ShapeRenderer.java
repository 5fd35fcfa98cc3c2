package com.quarelia;

import java.awt.Shape;

/**
 * A painter of one shape (ShapeTool's highlight of the dragged shape, EmptyShapeRenderer): the {@link DirtyRegionTracker}
 * whose shape is also given straight to it before it paints.
 */
public abstract class ShapeRenderer extends DirtyRegionTracker {

	/** The shape that {@link #paint} paints next. */
	public void setShape(Shape shape) {
		this.lastShape = shape;
	}
}
