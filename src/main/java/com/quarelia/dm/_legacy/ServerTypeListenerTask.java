/*
 * Option group over ServerType values; every change makes the owning ServerTypesEditor update its
 * state, bypassing the base onChanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class ServerTypeListenerTask extends CheckableOptionGroup<ServerType> {
	final ServerTypesEditor owner;

	ServerTypeListenerTask(final ServerTypesEditor owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
