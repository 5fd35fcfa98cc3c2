/*
 * Option group over AccessLevel values that, on every change, asks the owning PortalSearchPanel to
 * refresh its state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class AccessLevelListenerTask extends CheckableOptionGroup<AccessLevel> {
	final PortalSearchPanel owner;

	AccessLevelListenerTask(final PortalSearchPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
