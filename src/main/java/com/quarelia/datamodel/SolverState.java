package com.quarelia.datamodel;

/**
 * The kind of search that an optimisation problem allows ({@link OptimisationProblem#getState()}): its parameter
 * values can be enumerated and tried one by one ({@link SearchBounds}), or its objective is convex over the
 * parameter's range, which is then narrowed down.
 */
public enum SolverState {
	ENUMERABLE,
	CONVEX
}
