/*
 * Option group over strings whose change callback calls updateState on the owning
 * ReportRequest2Panel; the base onChanged is not invoked.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class SecondaryTextListenerTask extends CheckableOptionGroup<String> {
	final ReportRequest2Panel owner;

	SecondaryTextListenerTask(final ReportRequest2Panel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
