package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

/**
 * Paints the feedback of the mouse tool that is active on a canvas (a rubber band,
 * a shape being drawn, a link being dragged) through the mouse handler of the
 * canvas's view.
 */
public class DomainException {

	private final BaseStandardView2 canvas;

	public DomainException(final BaseStandardView2 canvas) {
		this.canvas = canvas;
	}

	public void paint(final Graphics2D g) {
		if (canvas.document == null) {
			return;
		}
		CanvasMouseHandler handler = canvas.document.getDataHandler();
		if (handler != null) {
			handler.paint(g);
		}
	}
}
