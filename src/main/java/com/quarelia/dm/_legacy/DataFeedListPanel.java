package com.quarelia.dm._legacy;

/**
 * The data feed selector of a {@link FeedSourcePanel}: when another feed is selected, the panel shows that feed's
 * summary and options.
 */
class DataFeedListPanel extends ResultListPanel {

	final FeedSourcePanel owner;

	DataFeedListPanel(FeedSourcePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onSelectionEnd() {
		owner.refreshFeedOptions();
		owner.activate();
	}
}
