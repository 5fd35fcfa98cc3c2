package com.quarelia.standardviews.common.azalea;

import java.awt.Point;
import java.awt.Shape;

/**
 * Follows the chart element under the mouse of a view: the view's content pane shows it as hovered, and the
 * view clips its hover repaints to its shape.
 */
public class HoverPanel {

	private final AbstractStandardView view;
	private ChartHit hit;

	HoverPanel(AbstractStandardView view) {
		this.view = view;
	}

	/** The element under the mouse is now {@code hit} (none when null); the mouse is at {@code point}. */
	public void update(ChartHit hit, Point point) {
		if (hit != this.hit) {
			this.hit = hit;
			view.contentPane.setHover(hit);
		}
	}

	public void hide() {
		update(null, null);
	}

	/** The shape of the element under the mouse, or null when there is none. */
	public Shape getShape() {
		return hit == null ? null : hit.getShape();
	}
}
