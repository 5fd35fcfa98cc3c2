package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class PrimaryTextListenerTask extends CheckableOptionGroup<String> {
	final TextChoicePanel owner;

	PrimaryTextListenerTask(final TextChoicePanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
