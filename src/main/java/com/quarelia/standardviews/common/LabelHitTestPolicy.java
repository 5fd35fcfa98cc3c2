package com.quarelia.standardviews.common;

import com.quarelia.util.GridFilter;

/**
 * Which marks a hit test of a {@link TableLabelLayer} finds: the labels (the marks that the layer keys by a
 * {@link PainterKey}).
 */
class LabelHitTestPolicy extends GridFilter {

	@Override
	public boolean accepts(Object mark) {
		return mark instanceof PainterKey;
	}
}
