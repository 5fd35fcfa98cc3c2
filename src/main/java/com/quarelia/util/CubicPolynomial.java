package com.quarelia.util;

/**
 * Cubic polynomial with real coefficients.
 */
class CubicPolynomial {
	float c0;
	float c1;
	float c2;
	float c3;
	
	CubicPolynomial(final float p0, final float p1, final float p2, final float p3) {
		c0 = p0;
		c1 = p1;
		c2 = p2;
		c3 = p3;
	}
	
	/**
	 * Evaluates the cubic polynomial at {@code x} using Horner's rule.
	 */
	float evaluate(final float x) {
		return c0 + x * (c1 + x * (c2 + x * c3));
	}
}
