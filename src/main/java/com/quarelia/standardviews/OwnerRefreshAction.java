package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class OwnerRefreshAction extends ChangeHandler {
	final RefreshableView owner87;
	OwnerRefreshAction(RefreshableView owner) {
		super();
		owner87 = owner;
	}
	@Override
	public void onEvent(ChangeEvent2 ev) {
		if (owner87.linkedView != null) {
			owner87.linkedView.reset();
		}
		// Refresh:
		owner87.refresh();
	}
}
