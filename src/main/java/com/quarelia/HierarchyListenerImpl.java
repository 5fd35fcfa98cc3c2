package com.quarelia;

/**
 * Hears the hierarchy and the bounds of the scroll bar that an overlay stands for: once the events settle, the
 * overlay brings its state and its place in line (ScrollBarOverlay.refreshView).
 */
class HierarchyListenerImpl extends DeferredHierarchyListener {
	final ScrollBarOverlay owner;

	HierarchyListenerImpl(ScrollBarOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent() {
		owner.refreshView();
	}
}
