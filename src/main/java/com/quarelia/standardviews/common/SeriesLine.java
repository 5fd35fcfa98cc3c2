package com.quarelia.standardviews.common;

import com.quarelia.ChartSeries;

import java.util.BitSet;

/**
 * A line of a chart that is made into a series: its path, located in a layout, and the rows that it shows.
 */
public interface SeriesLine {

	ChartSeries createPath(ChartLayout layout);

	BitSet getSelection();
}
