package com.quarelia.datamodel;

import java.util.List;

/**
 * Collects the model inputs of one field of type FIELD into a row of values (the token levels of a TokenValueSpec:
 * SeriesValue, NumericSeries, NumericEqualsFilter, BinaryPayoff).
 */
public interface Collector2<FIELD> {

	/** Adds the value of this field, read from the row's values, to dest; record also adds it to the statistics. */
	void collectValues(List<Double> dest, List<Number> values, boolean record);

	/** Adds the value to dest; record also adds it to the statistics. */
	void collectValue(List<Double> dest, Number value, boolean record);
}
