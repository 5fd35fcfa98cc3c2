/*
 * Lets a DoubleFunction2 serve as a Colt DoubleFunction: apply passes each value to the delegate
 * and returns its result.
 */
package com.quarelia.datamodel;

import cern.colt.function.tdouble.DoubleFunction;

class DoubleFunctionAdapter implements DoubleFunction {
	final DoubleFunction2 delegate;
	final ValueSourceHolder owner;
	DoubleFunctionAdapter(ValueSourceHolder owner, DoubleFunction2 delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}
	@Override public double apply(double e) {
		return delegate.apply(e);
	}
}
