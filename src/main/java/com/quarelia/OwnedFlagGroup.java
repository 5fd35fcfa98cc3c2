/*
 * Check box list that refreshes its owning panel's labels on every selection change.
 */
package com.quarelia;

class OwnedFlagGroup extends CheckBoxList {

	final RecordGroupingPanel owner;

	OwnedFlagGroup(final RecordGroupingPanel owner, final DataTable2 context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		owner.refreshLabels();
	}

}
