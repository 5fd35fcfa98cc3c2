package com.quarelia.standardviews.common.azalea;

/**
 * A view state that stands for another: a view's effective state is the state it wraps.
 */
class SharedViewWrapper extends SharedView {

	final SharedView wrapped;

	SharedViewWrapper(SharedView wrapped) {
		this.wrapped = wrapped;
	}
}
