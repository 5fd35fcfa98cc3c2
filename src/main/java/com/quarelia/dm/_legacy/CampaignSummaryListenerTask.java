/*
 * Option group over CampaignSummary values; each change calls updateState on the owning
 * DynamicReportOptions without running the base onChanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class CampaignSummaryListenerTask extends CheckableOptionGroup<CampaignSummary> {
	final DynamicReportOptions owner;

	CampaignSummaryListenerTask(final DynamicReportOptions owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
