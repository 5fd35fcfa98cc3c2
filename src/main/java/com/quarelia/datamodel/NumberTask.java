package com.quarelia.datamodel;

class NumberTask extends ValueTask {
	final Optimiser owner;
	NumberTask(Optimiser owner, Number value) {
		super(value);
		this.owner = owner;
	}
	@Override
	public DataView call() throws Exception {
		DataView view = owner.spec.evaluate((Number)get2());
		view.getValue();
		return view;
	}
}
