/*
 * Option group over strings that, on every change, tells the owning ReportRequest2Panel to update
 * its state without calling the base handler.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class PrimaryTextListenerTask extends CheckableOptionGroup<String> {
	final ReportRequest2Panel owner;

	PrimaryTextListenerTask(final ReportRequest2Panel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
