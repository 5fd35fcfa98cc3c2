package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class AccessLevelListenerTask extends CheckableOptionGroup<AccessLevel> {
	final AccessLevelPanel owner;

	AccessLevelListenerTask(final AccessLevelPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
