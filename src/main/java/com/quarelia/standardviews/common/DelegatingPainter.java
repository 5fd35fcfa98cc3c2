/*
 * A view that paints nothing of its own and hands each paint call to the owning model's item
 * layer.
 */
package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

class DelegatingPainter extends StandardView2 {
	
	final ChartModel owner;
	
	DelegatingPainter(ChartModel owner, ChartHost host, String id) {
		super(host, id);
		this.owner = owner;
	}

	@Override
	public void paint(Graphics2D g2) {
		this.owner.itemLayer.paintContent(g2);
	}

}
