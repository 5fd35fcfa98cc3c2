/*
 * A Runnable that, when run, asks the component reached through owner.owner for keyboard focus.
 */
package com.quarelia;

class FocusRunnable implements Runnable {

	final DeferredActionListener owner;

	FocusRunnable(final DeferredActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.component.requestFocus();
	}
}
