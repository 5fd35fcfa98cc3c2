package com.quarelia;

import java.awt.Point;

import com.quarelia.util.Task5;

/** Asks the interaction listeners, on the event dispatch thread, where the mouse pointer is. */
public class PointerLocationLookup extends Task5<Point, RuntimeException> {

	@Override
	public Point call() {
		for (InteractionHandler listener : Accessibility.getListeners()) {
			Point location = listener.getMousePosition();
			if (location != null) return location;
		}
		return null;
	}
}
