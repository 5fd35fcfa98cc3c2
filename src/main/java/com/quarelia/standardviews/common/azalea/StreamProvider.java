package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeFilter;

/**
 * The selection filter of a standard view: the view's content is updated when the brushing of its table changes.
 */
class StreamProvider extends ChangeFilter {

	private final AbstractStandardView view;

	StreamProvider(AbstractStandardView view) {
		this.view = view;
	}

	@Override
	public void onEvent(ChangeEvent2 ev) {
		view.refresh();
	}
}
