/*
 * Selectable node for one chart hit; it looks up a hit's stroke style as its node and reports its
 * own hit as changed to that hit's context on detach.
 */
package com.quarelia.standardviews.common.azalea;

class ItemSelectionHandler extends SelectableNode {

	final ChartHit hit;

	ItemSelectionHandler(ChartHit hit, ChartHit parent) {
		super(parent);
		this.hit = hit;
	}

	@Override
	protected ViewNode findNode(ChartHit p) {
		return p.strokeStyle;
	}

	@Override
	protected void detach() {
		this.hit.context.handleChange(hit);
	}

}
