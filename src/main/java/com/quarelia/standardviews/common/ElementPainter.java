/*
 * A named view that hands painting to its element's current painter and draws nothing when the
 * element has none.
 */
package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

/**
 * Paints the element's painter, if it has one.
 */
class ElementPainter extends StandardView2 {

	final BaseTool element;
	
	/**
	 * Frame and name go to the superclass.
	 */
	ElementPainter(BaseTool element, ChartHost frame, String name) {
		super(frame, name);
		this.element = element;
	}

	@Override
	public void paint(Graphics2D g2) {
		if (element.getPainter() != null) {
			element.getPainter().paint(g2);
		}
	}

}
