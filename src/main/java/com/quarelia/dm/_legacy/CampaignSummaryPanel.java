package com.quarelia.dm._legacy;

/**
 * The panel of a choice of campaign summaries: its choice group (CampaignSummaryListenerTask) has it update its state each time the
 * choice changes.
 */
interface CampaignSummaryPanel {

	/** Brings the panel's state up to date with the current choice. */
	void updateState();
}
