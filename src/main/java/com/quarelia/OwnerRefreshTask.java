/*
 * A string CheckableOptionGroup that refreshes the given OwnerHost, rather than the
 * SelectionListPanel parent, whenever its options change.
 */
package com.quarelia;

class OwnerRefreshTask extends CheckableOptionGroup<String> {

	final SelectionListPanel parent;
	final OwnerHost owner;
	
	
	OwnerRefreshTask(SelectionListPanel parent, boolean canAddOrRemove, OwnerHost owner) {
		super(canAddOrRemove);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refreshState();
	}
}
