package com.quarelia.dm;

import com.quarelia.datamodel.Provider;
import com.quarelia.datamodel.ValueTask;

/**
 * The task that evaluates one parameter value of an optimiser: it runs the optimiser's problem at that value and
 * gives the estimate.
 */
class NumberTask<P extends Number & Comparable, O extends Estimate & Provider<P>> extends ValueTask<P, O> {

	final AbstractOptimiser<P, O> owner;

	NumberTask(final AbstractOptimiser<P, O> owner, final P value) {
		super(value);
		this.owner = owner;
	}

	@Override
	public O call() throws Exception {
		return owner.spec.optimise(get3());
	}
}
