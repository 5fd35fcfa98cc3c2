package com.quarelia.dm._legacy;

import com.quarelia.FormPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The part of a {@link FeedSourcePanel} that describes the selected data feed: its summary (description and image).
 */
class FeedSummaryPanel extends FormPanel {

	private final JLabel summaryLabel = new JLabel();

	FeedSummaryPanel(FeedSourcePanel owner) {
		super(owner);
		summaryLabel.setVerticalAlignment(SwingConstants.TOP);
	}

	@Override
	protected void initComponents() throws Exception {
		setLayout(new BorderLayout());
		add(summaryLabel, BorderLayout.CENTER);
	}

	/** Shows the summary of the feed (none: null). */
	void setDataFeed(DataFeed feed) {
		summaryLabel.setText(feed == null ? "" : feed.getSummary());
		revalidate();
		repaint();
	}
}
