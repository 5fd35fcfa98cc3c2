/*
 * Check box list that, after the base list handles a change, also tells its owning panel to
 * refresh its labels.
 */
package com.quarelia;

class OwnedCheckBoxGroup extends CheckBoxList {

	final SplitColumnPanel owner;

	OwnedCheckBoxGroup(final SplitColumnPanel owner, final DataTable2 context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void updateAfterChange(final String name, final boolean selected) {
		super.updateAfterChange(name, selected);
		owner.refreshLabels();
	}

}
