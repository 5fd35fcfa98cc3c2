/*
 * Lets an item report whether it is selectable or draggable and receive moves and selections.
 */
package com.quarelia.util;

import java.awt.geom.Point2D;

public interface PointHandler {
	public abstract boolean isSelectable();
	public abstract boolean isDraggable();
	public abstract void moveTo(Point2D.Float point);
	public abstract void selectAt(Point2D.Float point);
	public abstract String getLabel();
}
