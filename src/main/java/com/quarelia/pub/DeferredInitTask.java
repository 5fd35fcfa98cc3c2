/*
 * Finishes a main panel's setup in a fixed order: toolbar, frame preferences, session
 * revalidation, and then a full refresh.
 */
package com.quarelia.pub;

class DeferredInitTask implements Runnable {
	
	final MainPanel owner;
	
	DeferredInitTask(MainPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		owner.fileToolbar.initialise();

		
		owner.frame.applyPreferences();


		owner.revalidateSession();

		owner.refreshAll();
	}
}
