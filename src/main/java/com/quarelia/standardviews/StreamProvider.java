package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.StyleProvider;

/**
 * Makes the views of one bar level of a {@link BreakdownBarsView}: for each slot, the measure bar at the level's
 * index (the value item stands only at the innermost level, see {@link BreakdownBarsView#createMeasureBar}).
 */
class StreamProvider implements StyleProvider {

	final BreakdownBarsView owner;
	final int barIndex;

	StreamProvider(BreakdownBarsView owner, int barIndex) {
		this.owner = owner;
		this.barIndex = barIndex;
	}

	@Override
	public CompositeView getStyle(AzaleaLayerRef layer) {
		return owner.createMeasureBar(layer, barIndex);
	}
}
