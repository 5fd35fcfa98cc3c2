/*
 * Combines the significance, expression and reset roles with a transform that maps one
 * DenseMatrix2 to another.
 */
package com.quarelia.datamodel;

public interface ValueSource2 extends SignificanceResolver, ExpressionProvider, Resettable {
	DenseMatrix2 transform(DenseMatrix2 matrix);

	@Override
	void reset();
}
