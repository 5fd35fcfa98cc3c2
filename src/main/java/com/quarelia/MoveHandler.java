package com.quarelia;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The move gesture of MouseEventFilter: a press over a session view that no drag target takes. The events of the
 * move go on to the session view as they are; the release of the button ends the gesture.
 */
public class MoveHandler extends MouseGestureHandler {

	@Override
	protected boolean handleEventList(List<MouseEvent> events) {
		for (MouseEvent e : events) {
			if (e.getID() == MouseEvent.MOUSE_RELEASED) {
				MouseEventFilter.INSTANCE.reset();
				break;
			}
		}
		return true;
	}
}
