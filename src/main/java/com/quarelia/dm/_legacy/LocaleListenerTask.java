package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.util.LocaleOption;

class LocaleListenerTask extends CheckableOptionGroup<LocaleOption> {
	final LocaleOptionsPanel owner;

	LocaleListenerTask(final LocaleOptionsPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.updateState();
	}
}
