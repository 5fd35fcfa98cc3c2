/*
 * Runnable that calls its target's refresh with both flags false when run.
 */
package com.quarelia.standardviews;

class RefreshTask3 implements Runnable {

	final ActionTarget owner;
	
	RefreshTask3(final ActionTarget owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.refresh(false, false);
	}

}
