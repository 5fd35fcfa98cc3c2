package com.quarelia.datamodel;

/**
 * A function of several parameters that supplies the point to start its fitting from: the centre,
 * a row of one value for each parameter.
 */
public interface CentreProvider {

	/** The number of parameters, and so of values in the centre. */
	int getCount();

	/** The starting point: a 1 x {@link #getCount()} row. */
	DenseMatrix2 getCentre();
}
