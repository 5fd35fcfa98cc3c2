/*
 * Runs the owner's optimiser spec on the stored number and returns the resulting view, reading its
 * value once before returning.
 */
package com.quarelia.datamodel;

class NumberTask extends ValueTask {
	final Optimiser owner;
	NumberTask(Optimiser owner, Number value) {
		super(value);
		this.owner = owner;
	}
	@Override
	public DataView call() throws Exception {
		DataView view = owner.spec.optimise((Number)get3());
		view.getValue();
		return view;
	}
}
