package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.standardviews.common.StandardView2;

import java.awt.Graphics2D;

/**
 * The primary pane of a zoom preview ({@link ChartView}): the parent view's chart, painted small. The parent's layers
 * are painted through its layer painter, mapped from the parent's component to the plot and from the plot into the
 * pane; the secondary pane ({@link ViewportIndicator}) shades the part of it outside the parent's viewport.
 */
class PrimaryPaneView extends StandardView2 {

	final ChartView owner;

	PrimaryPaneView(ChartView owner, ChartHost host, String name) {
		super(host, name);
		this.owner = owner;
	}

	@Override
	public void paint(Graphics2D graphics) {
		final ViewContext2 source = this.owner.getParentView();
		final Graphics2D g = (Graphics2D) graphics.create();
		try {
			g.transform(this.frame.transform);
			g.transform(source.viewTransform.inverseTransform);
			source.layerPainter.paintLayer(g, true, false);
		} finally {
			g.dispose();
		}
	}
}
