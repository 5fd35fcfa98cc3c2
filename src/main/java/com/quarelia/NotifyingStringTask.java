/*
 * A string CheckableOptionGroup that refreshes the owning FieldSummaryPanel's state whenever its
 * checked options change.
 */
package com.quarelia;

class NotifyingStringTask extends CheckableOptionGroup<String> {

	final FieldSummaryPanel owner;
	
	NotifyingStringTask(FieldSummaryPanel owner, boolean canAddOrRemove, CountMode mode, String openPopupOnClick) {
		super(canAddOrRemove, mode, openPopupOnClick);
		this.owner = owner;
	}
	
	@Override
	public void onChanged() {
		owner.refreshState();
	}
}
