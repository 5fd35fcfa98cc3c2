package com.quarelia.datamodel;

/**
 * A function of several parameters that answers a row of values at a point (a 1 x n row): an objective's gradient, a
 * model's outputs. Its Jacobian is found by central differences of those values.
 */
public interface ExpressionParser {

	/**
	 * The values of the function at the point.
	 */
	DenseMatrix2 evaluate(DenseMatrix2 point);

	/**
	 * The Jacobian at the point by central divided differences: one row per coordinate of the point.
	 */
	default DenseMatrix2 jacobian(DenseMatrix2 point) {
		final double step = NumericGradient.step;
		final DenseMatrix2 jacobian = new DenseMatrix2(evaluate(point).getLength(), point.getLength());
		for (int i = 0; i < point.getLength(); i++) {
			final DenseMatrix2 below = point.copy();
			below.put(0, i, below.get(0, i) - step);
			final DenseMatrix2 above = point.copy();
			above.put(0, i, above.get(0, i) + step);
			jacobian.setRow(i, evaluate(above).minus(evaluate(below)).divide(2.0 * step));
		}
		return jacobian;
	}

	/** The Jacobian at the point; a function that knows its derivatives (PolynomialFunction) gives them. */
	default DenseMatrix2 jacobian2(DenseMatrix2 point) {
		return jacobian(point);
	}
}
