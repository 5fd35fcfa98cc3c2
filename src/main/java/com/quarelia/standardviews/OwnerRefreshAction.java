package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;

class OwnerRefreshAction extends BoundChangeHandler {
	final RefreshableView owner87;
	OwnerRefreshAction(RefreshableView owner) {
		owner87 = owner;
	}
	@Override
	public void handle(ChangeEvent2 ev) {
		if (owner87.linkedView != null) {
			owner87.linkedView.reset();
		}
		// Refresh:
		owner87.refresh();
	}
}
