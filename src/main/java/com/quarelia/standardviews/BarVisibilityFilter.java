/*
 * Accepts a chart hit only when the breakdown bar view reports a null bar type or BAR for the
 * hit's unit, so hits on other mark types are filtered out.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.MarkType;

class BarVisibilityFilter implements ItemFilter {
    @Override
    public boolean accept(final ChartHit hit) {
        // The cast requires the hit's plot to be a BreakdownBarsView.
        final MarkType type = ((BreakdownBarsView)hit.getPlot()).getBarType(hit.getUnit());
        return type == null || type == MarkType.BAR;
    }
}
