package com.quarelia.dm._legacy;

/**
 * The panel of a choice of ad campaigns: its choice group (AdCampaignListenerTask) has it update its state each time the
 * choice changes.
 */
interface AdCampaignPanel {

	/** Brings the panel's state up to date with the current choice. */
	void updateState();
}
