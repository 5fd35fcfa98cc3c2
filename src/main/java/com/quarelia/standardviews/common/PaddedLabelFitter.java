package com.quarelia.standardviews.common;

import com.quarelia.util.ObjectGrid;

/**
 * Fits the labels of a {@link LabelRenderer}: a label keeps the renderer's padding clear of the items and of the other
 * labels marked in its grid.
 */
class PaddedLabelFitter extends LabelFitter {
	final LabelRenderer owner;

	PaddedLabelFitter(LabelRenderer owner, ObjectGrid grid, int leftG, int rightG, int edgeG, int maxLines, boolean requireFit) {
		super(grid, leftG, rightG, edgeG, maxLines, requireFit);
		this.owner = owner;
	}
}
