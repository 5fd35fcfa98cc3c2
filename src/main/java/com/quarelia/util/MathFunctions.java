/*
 * Declares trigonometric, power and logarithm functions, summary statistics such as mean,
 * variance, minimum and maximum, and sign or finiteness queries.
 */
package com.quarelia.util;

/**
 * Generic interface for math functions.
 */
public interface MathFunctions
{
	double sin(double x);
	double cos(double x);
	double tan(double x);
	@Deprecated double pow(double x,double y) throws NumberTooLargeException;
	double log(double x) throws OutOfRangeException;
	double getMean();
	double getVariance();
	double getMin();
	double getMax();
	@Deprecated boolean isFinite();
	@Deprecated boolean isZero();
	boolean isPositive();
}
