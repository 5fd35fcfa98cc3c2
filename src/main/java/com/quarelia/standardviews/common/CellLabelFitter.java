package com.quarelia.standardviews.common;

import com.quarelia.util.ObjectGrid;

/**
 * Fits the labels of a {@link TableLabelLayer}: a label may lie over the items of the layer, but not over another
 * label.
 */
class CellLabelFitter extends LabelFitter {
	final TableLabelLayer owner;

	CellLabelFitter(TableLabelLayer owner, ObjectGrid grid, int leftG, int rightG, int edgeG, int maxLines, boolean requireFit) {
		super(grid, leftG, rightG, edgeG, maxLines, requireFit);
		this.owner = owner;
	}

	@Override
	protected boolean accepts(Object v) {
		return !owner.isWrapper(v);
	}
}
