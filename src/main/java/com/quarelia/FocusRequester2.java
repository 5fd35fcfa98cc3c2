/*
 * Runnable that moves keyboard focus to the host view's focus component when run.
 */
package com.quarelia;

class FocusRequester2 implements Runnable {
	FocusRequester2(final FocusHost host) {
		this.owner = host;
	}

	@Override
	public void run() {
		this.owner.view.focusComponent.requestFocus();
	}

	final FocusHost owner;
}
