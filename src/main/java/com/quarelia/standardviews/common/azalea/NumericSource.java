package com.quarelia.standardviews.common.azalea;

/**
 * What gives the numeric value that a chart item stands for ({@link SeriesSelector#getSource(Attribute2)}).
 */
public interface NumericSource {

	double getValue(Attribute2 item);
}
