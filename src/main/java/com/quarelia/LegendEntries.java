package com.quarelia;

import java.util.List;

public class LegendEntries {

	/** The legend's entries for a colour scale over the given range: a statistics node's coloured tags. */
	public static List<ColoredTagSet> listItemsFor(DataTable2 ctx, Key2 filter, ColourScale scale, double min, double mid, double max) {
		return ListItemBuilder.listItemsFor(ctx, filter, (AbstractStatistics) scale, min, mid, max);
	}
}
