/*
 * Raw option group whose changes make the owning CubeQueryPanel refresh its selections first and
 * then its state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class FinishingTask extends CheckableOptionGroup {
	final CubeQueryPanel owner;

	FinishingTask(final CubeQueryPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.refreshSelections();
		owner.updateState();
	}
}
