/*
 * A change handler that cancels the container's pending work, rebuilds the container and then
 * forwards the event, in that order. isActive mirrors the refresh-enabled flag.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class OwnerEnabledAction implements ChangeHandler {
	final ViewContainer owner86;
	OwnerEnabledAction(ViewContainer owner) {
		owner86 = owner;
	}
	public boolean isActive() {
		return owner86.isRefreshEnabled();
	}
	@Override
	public void handle(ChangeEvent2 ev) {
		owner86.cancelPending();
		owner86.rebuild();
		owner86.fireChanged(ev);
	}
}
