package com.quarelia.datamodel;

/**
 * A fitted series ({@link MetricCalculator}): the values that its parameters give at the given points.
 */
public interface MatrixSource {

	/** The series' values at the points, for the given fit parameters. */
	DenseMatrix2 combine(DenseMatrix2 parameters, DenseMatrix2 points);
}
