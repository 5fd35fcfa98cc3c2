package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class OwnerEnabledAction extends ChangeHandler {
	final ViewContainer owner86;
	OwnerEnabledAction(ViewContainer owner) {
		super();
		owner86 = owner;
	}
	@Override
	public boolean isActive() {
		return owner86.isRefreshEnabled();
	}
	@Override
	public void onEvent(ChangeEvent2 ev) {
		owner86.cancelPending();
		owner86.rebuild();
		owner86.fireChanged(ev);
	}
}
