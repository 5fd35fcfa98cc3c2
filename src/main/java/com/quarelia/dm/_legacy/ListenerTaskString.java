/*
 * Option group over plain strings whose change callback only calls updateState on the owning
 * TextOptionsPanel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class ListenerTaskString extends CheckableOptionGroup<String> {
	final TextOptionsPanel owner;

	ListenerTaskString(final TextOptionsPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
