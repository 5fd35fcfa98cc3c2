/*
 * Checkable group of SelectionEntry options that completes the base change handling first and then
 * refreshes the owning ListEditorPanel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class SimpleCompletionTask extends CheckableOptionGroup<SelectionEntry> {
	final ListEditorPanel owner;

	SimpleCompletionTask(ListEditorPanel owner, boolean canBeChanged) {
		super(canBeChanged);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.refresh();
	}
}
