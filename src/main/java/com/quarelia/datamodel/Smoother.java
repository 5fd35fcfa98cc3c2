package com.quarelia.datamodel;

/**
 * Smooths a series of values one value at a time (exponential smoothing and its variants).
 */
public interface Smoother {

	/** Takes the next value of the series and returns the smoothed value after it. */
	double filter(double value);

	/** The smoothed value so far. */
	double getValue();
}
