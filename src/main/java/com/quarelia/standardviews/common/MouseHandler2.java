package com.quarelia.standardviews.common;

import com.quarelia.util.ObjectGrid;

/**
 * Fits the label of an item of a {@link TableLabelLayer} that has none placed, to show it when the mouse is over the
 * item: the label may lie over the items of the layer, but not over a placed label.
 */
class MouseHandler2 extends LabelFitter {
	final TableLabelLayer owner;

	MouseHandler2(TableLabelLayer owner, ObjectGrid grid, int leftG, int rightG, int edgeG, int maxLines, boolean requireFit) {
		super(grid, leftG, rightG, edgeG, maxLines, requireFit);
		this.owner = owner;
	}

	@Override
	protected boolean accepts(Object v) {
		return !owner.isWrapper(v);
	}
}
