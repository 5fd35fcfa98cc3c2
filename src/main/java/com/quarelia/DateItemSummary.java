package com.quarelia;

import java.util.List;

/** The notice of the dates found before the Gregorian calendar cutover ({@link DateItem}): the field and its date. */
class DateItemSummary extends AbstractListSummary<DateItem> {

	@Override
	protected String getTitle() {
		return "";
	}

	@Override
	protected String describeItem(DateItem item) {
		return formatItem(item);
	}

	@Override
	protected String formatList(List<DateItem> items) {
		return "";
	}

	@Override
	protected String formatItem(DateItem item) {
		return item.zoneName + " " + item.format();
	}
}
