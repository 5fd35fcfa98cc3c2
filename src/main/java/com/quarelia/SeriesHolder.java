package com.quarelia;

import java.util.Collection;

/**
 * A session view that shows series of its own rather than the values of one field (PanelHost2 lists its series as
 * the items of its panel): how the series are defined, how many there are, the series themselves, and whether there
 * are none.
 */
public interface SeriesHolder {

	/** NONE: no series; FIELD: the series are the values of the field with index {@link #getSeriesCount()}. */
	QueryMode getDefinition();

	int getSeriesCount();

	Collection<ColoredTagSet> getSeries();

	boolean isEmpty();
}
