package com.quarelia.datamodel;

/** A fitted variogram: the semivariance expected between two points the given lag apart (KrigingSampler). */
public interface VariogramFunction {
	double evaluate(double lag);
}
