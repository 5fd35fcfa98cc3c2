package com.quarelia;

import java.util.List;

/** The notice of the timestamps of named entries ({@link TimestampEntry}): each entry's name and its formatted time. */
class TimestampEntries extends AbstractListSummary<TimestampEntry> {

	static final AbstractListSummary<TimestampEntry> PARSER = new TimestampEntries();

	@Override
	protected String getTitle() {
		return "";
	}

	@Override
	protected String describeItem(TimestampEntry item) {
		return formatItem(item);
	}

	@Override
	protected String formatList(List<TimestampEntry> items) {
		return "";
	}

	@Override
	protected String formatItem(TimestampEntry item) {
		return item.name + " " + item.formatTimestamp();
	}
}
