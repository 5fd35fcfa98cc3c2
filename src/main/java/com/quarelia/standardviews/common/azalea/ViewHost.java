package com.quarelia.standardviews.common.azalea;

import java.awt.Rectangle;

/**
 * The place a chart view is shown in: the pane that holds it, and the root view it draws.
 */
public class ViewHost extends PaneHolder {

	private GridView root;

	public ViewHost(AzaleaPane pane) {
		super(pane);
	}

	/** Shows {@code root} in the pane; {@code repaint} redraws the pane at once. */
	public void attach(GridView root, boolean repaint) {
		this.root = root;
		if (repaint) {
			this.pane.repaint();
		}
	}

	public void repaint(Rectangle r) {
		this.pane.repaint(r);
	}

	public void repaint(int x, int y, int width, int height) {
		this.pane.repaint(x, y, width, height);
	}
}
