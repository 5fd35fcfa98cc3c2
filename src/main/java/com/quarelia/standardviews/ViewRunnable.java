/*
 * Runnable that calls init on the owner of the given ResultsView.
 */
package com.quarelia.standardviews;

class ViewRunnable implements Runnable {

	ViewRunnable(ResultsView owner) {
		this.owner = owner;
	}

	final ResultsView owner;

	@Override
	public void run() {
		owner.owner.init();
	}
}
