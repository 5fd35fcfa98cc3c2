package com.quarelia.datamodel;

/**
 * An objective of an optimisation, with the direction in which it is optimised.
 */
public interface ObjectiveFunction {

	/** The direction of the optimisation, whose {@code effect} is the sign applied to the objective. */
	Dataset getEffect();
}
