/*
 * Refreshes a selection filter on each change event, then passes the event on only if the mode
 * changed, or if it is SELECTED and the event is a selection change.
 */
package com.quarelia;

class SelectionListener6 implements ChangeHandler {
	final SelectionFilterBase model;
	SelectionListener6(SelectionFilterBase parent) {
		this.model = parent;
	}
	@Override
	public void handle(ChangeEvent2 changeEvent3) {
		// Taken before refresh so the mode before and after refresh can be compared.
		FilterState before = model.getMode();
		model.refresh();
		FilterState state = model.getMode();
		if(!com.quarelia.util.ObjectUtil.equalObjects(before, state) || (FilterState.SELECTED==state && changeEvent3.isSelectionChange())) {
			model.onEvent(changeEvent3);
		}
	}
	
}
