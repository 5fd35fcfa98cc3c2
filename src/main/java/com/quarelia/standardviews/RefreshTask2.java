package com.quarelia.standardviews;

/**
 * Scrolls the owner to its cell once it has a model.
 */
class RefreshTask2 implements Runnable {

	final PivotView owner;

	RefreshTask2(final PivotView owner) {
		this.owner = owner;
	}

	@Override public void run() {
		if (this.owner.getModel() == null) {
			return;
		}

		this.owner.scrollToCell();
	}
}
