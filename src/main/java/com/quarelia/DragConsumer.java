/*
 * Swallows mouse-drag events by consuming each one, and keeps the slider panel it was made for.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragConsumer extends MouseMotionAdapter {
	final DateSliderPanel owner;
	
	DragConsumer(DateSliderPanel oObj) {
		owner = oObj;
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		e.consume();
	}
}
