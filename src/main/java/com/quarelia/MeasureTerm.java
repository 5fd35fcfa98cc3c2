package com.quarelia;

/**
 * A term that names one of a chart's measures (the spokes of a radar chart label themselves by it).
 */
public interface MeasureTerm extends Term {

	/** The index of the measure that the term names, among the chart's measures: its {@link #getIndex()}. */
	default int getMeasureId() {
		return getIndex();
	}
}
