package com.quarelia.datamodel;

/**
 * A function of one number to another, as applied to each value of a matrix.
 */
@FunctionalInterface
public interface DoubleFunction2 {

	double apply(double x);
}
