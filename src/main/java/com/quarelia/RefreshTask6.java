package com.quarelia;

class RefreshTask6 extends DeferredHierarchyListener {
	final RefreshOwner owner;
	RefreshTask6(RefreshOwner owner) { this.owner = owner; }
	@Override
	public void onEvent() { this.owner.notifyOwner(); }
}
