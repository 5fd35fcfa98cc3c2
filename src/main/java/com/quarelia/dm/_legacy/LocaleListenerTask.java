/*
 * Option group over LocaleOption values; on every change it runs the base handling, then has the
 * owning TranslationActionPanel refresh its state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.util.LocaleOption;

class LocaleListenerTask extends CheckableOptionGroup<LocaleOption> {
	final TranslationActionPanel owner;

	LocaleListenerTask(final TranslationActionPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.updateState();
	}
}
