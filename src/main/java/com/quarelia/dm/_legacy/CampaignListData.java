package com.quarelia.dm._legacy;

/**
 * What the campaign list ({@link CompositeListProvider}) loads its campaigns for: the account (its source), and the
 * selected advertisers, or the selected agency where no advertiser is selected.
 */
class CampaignListData extends TextSource {

	/** The selected advertisers; null where none is selected. */
	Advertiser[] advertisers;

	/** The selected agency, read where no advertiser is selected. */
	NamedItem2 agency;
}
