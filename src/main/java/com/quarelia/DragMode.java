package com.quarelia;

import java.awt.Point;

/**
 * How a drag that code starts (see {@link DragHandler.DragSupport#start}) follows the mouse.
 */
public class DragMode {

	/** The drag keeps to the line it starts on: only the horizontal position follows the mouse. */
	public static final DragMode INSTANCE = new DragMode();

	protected DragMode() {
	}

	/** The end of the drag for the mouse at the point. */
	public Point follow(Point start, Point mouse) {
		return new Point(mouse.x, start.y);
	}
}
