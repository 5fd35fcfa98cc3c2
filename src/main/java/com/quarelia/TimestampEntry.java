/*
 * Holds a named timestamp and renders it as date-and-time text with the format chosen by its date
 * format key.
 */
package com.quarelia;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DateFormatKey;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimestampEntry implements Nestable<TimestampEntry> {
	final String name;
	private final SimpleDateFormat formatter;

	private final long timestamp;

	TimestampEntry(String name, DateFormatKey dateKey, long timestamp) {
		this.name = name;
		this.timestamp = timestamp;
		// The formatter is looked up once, at construction, so later calls reuse it.
		this.formatter = DateFormatCache.forKey(dateKey).getDateTimeFormat();
	}

	@Override
	public AbstractListSummary<TimestampEntry> getNested() {
		// Every entry returns the same shared TimestampEntries.PARSER.
		return TimestampEntries.PARSER;
	}
	
	final String formatTimestamp() {
		// Treats timestamp as milliseconds since the epoch, as the Date constructor requires.
		return this.format(new Date(timestamp));
	}

	/**
	 * This is just a very thin wrapper around the formatter
	 */
	public String format(Date date) {
		return this.formatter.format(date);
	}
}
