/*
 * A change handler that resets the details view's linked view, if there is one, then refreshes the
 * details view on every event.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;

class OwnerRefreshAction extends BoundChangeHandler {
	final HtmlDetailsView owner87;
	OwnerRefreshAction(HtmlDetailsView owner) {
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
