/*
 * Option group over AdCampaign values whose change callback only tells the owning
 * AppTokenSettingsPanel to refresh its state.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class AdCampaignListenerTask extends CheckableOptionGroup<AdCampaign> {
	final AppTokenSettingsPanel owner;

	AdCampaignListenerTask(final AppTokenSettingsPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
