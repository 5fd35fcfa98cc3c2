package com.quarelia.datamodel;

/**
 * The distance that {@link IterativeSolver} takes of each residual by default: its distance from zero.
 */
public class DefaultDistanceFunction extends AbstractDoubleFunction {

	@Override
	protected double compute(double arg) {
		return Math.abs(arg);
	}
}
