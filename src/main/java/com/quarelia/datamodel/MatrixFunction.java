package com.quarelia.datamodel;

/**
 * Named functions of one number that are applied to each value of a matrix.
 */
public enum MatrixFunction implements DoubleFunction2 {
	SQRT {
		@Override
		public double apply(double x) {
			return Math.sqrt(x);
		}
	};
}
