/*
 * Key listener that, when the Escape key is pressed, ends the drag on the given CanvasMouseHandler
 * by calling endDrag with point (0, 0).
 */
package com.quarelia.standardviews.common;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyAdapter extends KeyAdapter {
	EscapeKeyAdapter(CanvasMouseHandler canvasMouseHandler) {
		target = canvasMouseHandler;
	}
	final CanvasMouseHandler target;

	@Override
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyCode()==27) { // VK_ESCAPE
			target.endDrag(new Point(0, 0));
		}
	}
}
