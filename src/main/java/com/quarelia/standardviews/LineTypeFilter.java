/*
 * Chart hit filter that keeps hits whose bar type is LINE or has no type; it casts the hit's plot,
 * so other plot kinds throw ClassCastException.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.MarkType;

class LineTypeFilter implements ItemFilter {
	
	@Override
	public boolean accept(ChartHit hit) {
		BreakdownBarsView plot = (BreakdownBarsView) hit.getPlot();
		MarkType type = plot.getBarType(hit.getUnit());
		return type == null ? true : type == MarkType.LINE;
	}

}
