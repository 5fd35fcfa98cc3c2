/*
 * Checks the shape and values of the Jacobian that ExpressionParser builds for a one-output
 * function.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExpressionParserTest {

	@Test
	void jacobianHasOneRowPerCoordinateWhenTheFunctionHasFewerOutputsThanParameters() {
		// one output, x * y, of two parameters
		final ExpressionParser product = point -> new DenseMatrix2(1, 1, new double[] {point.get(0, 0) * point.get(0, 1)});
		// The point is a 1 x 2 matrix with x = 2 and y = 3; the result has one row per parameter.
		final DenseMatrix2 jacobian = product.jacobian(new DenseMatrix2(1, 2, new double[] {2, 3}));
		assertEquals(2, jacobian.getRows());
		assertEquals(1, jacobian.getColumns());
		// d(xy)/dx = y, d(xy)/dy = x
		assertEquals(3, jacobian.get(0), 1e-6);
		assertEquals(2, jacobian.get(1), 1e-6);
	}
}
