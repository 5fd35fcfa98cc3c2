package com.quarelia.dm._legacy;

/** What the conversion tag list ({@link MultiTreeDataView}) loads its tags for: the account (its source) and the selected advertisers. */
class AdvertiserSource extends TextSource {

	/** The selected advertisers. */
	Advertiser[] advertisers;
}
