/*
 * Option group over ListedOption values that runs the base change handling, then asks the owning
 * ListedOptionPanel to update its state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class ListedOptionListenerTask extends CheckableOptionGroup<ListedOption> {
	final ListedOptionPanel owner;

	ListedOptionListenerTask(final ListedOptionPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.updateState();
	}
}
