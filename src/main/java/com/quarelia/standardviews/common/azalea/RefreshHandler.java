package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeListener;
import com.quarelia.Event;
import com.quarelia.EventHandler;

/**
 * Hands the changes of a standard view's table to the view ({@link AbstractStandardView#handle}); any other event
 * of the table updates the view and repaints it.
 */
class RefreshHandler implements EventHandler, ChangeListener {

	private final AbstractStandardView view;

	RefreshHandler(AbstractStandardView view) {
		this.view = view;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		view.handle(event);
	}

	@Override
	public void handle(Event event) {
		view.invalidateAndRefresh();
	}
}
