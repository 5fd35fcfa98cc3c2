package com.quarelia;

/** The filter's counterpart of {@link SelectionListener6}: passes filter changes on to the owner. */
class FilterListener implements ChangeHandler {
	final SelectionFilterBase model;
	FilterListener(SelectionFilterBase parent) {
		this.model = parent;
	}
	@Override
	public void handle(ChangeEvent2 event) {
		FilterState before = model.getMode();
		model.refresh();
		FilterState state = model.getMode();
		if(!com.quarelia.util.ObjectUtil.equalObjects(before, state) || FilterState.FILTERED==state) {
			model.onEvent(event);
		}
	}
}
