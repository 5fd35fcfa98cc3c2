/*
 * Contract for blending two matrices by a double weight, plus a close step.
 */
package com.quarelia.datamodel;

public interface Interpolator {

	DenseMatrix2 interpolate(DenseMatrix2 record1, DenseMatrix2 record2, double scores);

	void close();
}
