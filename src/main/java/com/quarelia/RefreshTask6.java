/*
 * Hierarchy listener whose deferred event calls notifyOwner() on the ShowingRef it was built with.
 */
package com.quarelia;

class RefreshTask6 extends DeferredHierarchyListener {
	final ShowingRef owner;
	RefreshTask6(ShowingRef owner) { this.owner = owner; }
	@Override
	public void onEvent() { this.owner.notifyOwner(); }
}
