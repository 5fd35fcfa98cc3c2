package com.quarelia;

import java.text.DateFormat;
import java.util.Date;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.RegionalSettings;

/** A date of a field that lies before the Gregorian calendar cutover (see {@link CutoverDateHandler}). */
class DateItem implements Nestable<DateItem> {

	final String zoneName;
	final RegionalSettings timeZone;
	final long timestamp;

	DateItem(String zoneName, RegionalSettings timeZone, long timestamp) {
		this.zoneName = zoneName;
		this.timeZone = timeZone;
		this.timestamp = timestamp;
	}

	@Override
	public AbstractListSummary<DateItem> getNested() {
		return CutoverDateHandler.PARSER;
	}

	/** The date in the locale and time zone of the settings. */
	String format() {
		FormatSettings settings = timeZone.resolve();
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, settings.locale);
		format.setTimeZone(settings.timeZone);
		return format.format(new Date(timestamp));
	}
}
