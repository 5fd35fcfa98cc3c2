/*
 * On an event, marks the overlay panel inactive, then has it react to the changed showing state.
 */
package com.quarelia;

class ClosingHandler extends DeferredHierarchyListener {

	final OverlayPanel3 target;

	ClosingHandler(OverlayPanel3 panel) {
		this.target = panel;
	}

	@Override public void onEvent() {
		this.target.active = false;
		this.target.onShowingChanged();
	}

	@Override
	public boolean shouldFire() {
		return false;
	}
}
