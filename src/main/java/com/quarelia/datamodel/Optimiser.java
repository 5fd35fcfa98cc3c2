package com.quarelia.datamodel;

/**
 * The optimiser whose candidate numbers {@link NumberTask} evaluates: its problem scores one number as an estimate
 * (the datamodel twin of dm.AbstractOptimiser, whose dm.NumberTask does the same).
 */
class Optimiser {

	final OptimisationProblem<? extends DataView, ?, Number> spec;

	Optimiser(OptimisationProblem<? extends DataView, ?, Number> spec) {
		this.spec = spec;
	}
}
