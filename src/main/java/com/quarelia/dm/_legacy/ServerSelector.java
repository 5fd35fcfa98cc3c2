package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * A drop-down of {@link SqlServerPanel} (the server type, the authentication mode): a new choice shows or hides the
 * panel's rows that depend on it.
 */
class ServerSelector extends ItemSelector {
	final SqlServerPanel owner;

	ServerSelector(SqlServerPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.updateVisibility();
	}
}
