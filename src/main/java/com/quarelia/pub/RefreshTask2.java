/*
 * Runnable that refreshes the owner's panel view, calling refresh(true, false) whenever run.
 */
package com.quarelia.pub;

class RefreshTask2 implements Runnable {
	final RefreshHandler owner;
	
	RefreshTask2(RefreshHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.panel.view.refresh(true, false);
	}
	
}
