package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class SecondaryTextListenerTask extends CheckableOptionGroup<String> {
	final TextChoicePanel owner;

	SecondaryTextListenerTask(final TextChoicePanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
