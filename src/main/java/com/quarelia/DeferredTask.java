/*
 * Calls the owner's onEvent after clearing its pending flag, unless shouldFire holds and nothing
 * is pending.
 */
package com.quarelia;

class DeferredTask 
	implements Runnable 
{
	final DeferredHierarchyListener owner;

	DeferredTask(DeferredHierarchyListener dhl) {
		owner = dhl;
	}
	
	@Override
	public void run() {
		if (owner.shouldFire() && !owner.pending) {
			return;
		}
		owner.pending = false;
		owner.onEvent();
	}
}
