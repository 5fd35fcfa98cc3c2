package com.quarelia;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Scrolls a view by steps: a position counts steps of a fixed height (in pixels) from the view's top, and scrolling to
 * it brings that part of the view into its scroll pane's sight.
 */
public class ScrollController {

	private final Component owner;
	private int step = 1;

	public ScrollController(Component owner) {
		this.owner = owner;
	}

	/** The height of one step in pixels. */
	public void setStep(int step) {
		this.step = step;
	}

	/** Scrolls the view so that the given step is at the top of what it shows. */
	public void scrollTo(int position) {
		if (!(owner instanceof JComponent)) {
			return;
		}
		JComponent view = (JComponent) owner;
		Rectangle visible = view.getVisibleRect();
		view.scrollRectToVisible(new Rectangle(visible.x, Math.max(0, position) * step, Math.max(1, visible.width),
				Math.max(1, visible.height)));
	}
}
