package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeFilter;

/**
 * The selection filter of a results view ({@link StandardView3#updater}): while the view follows the selection or
 * filter of its table, it counts the shown rows only; when that mode or the selection changes, the counts are made
 * anew.
 */
class StandardViewUpdater extends ChangeFilter {

	private final StandardView3 view;

	StandardViewUpdater(StandardView3 view) {
		this.view = view;
	}

	@Override
	public void onEvent(ChangeEvent2 ev) {
		view.init();
	}
}
