/*
 * Background task that only calls rebuild on its owning IndexEntry and returns null.
 */
package com.quarelia.util;

class FinishTask extends ProfiledTask<Void> {

	final IndexEntry owner;

	FinishTask(IndexEntry owner, String description) {
		super(description);
		this.owner = owner;
	}

	@Override
	protected boolean usesContext() {
		return false;
	}

	@Override
	protected Void compute() {
		owner.rebuild();
		return null;
	}
}
