package com.quarelia.util;

/** The settings that the tables of a join are made in (DataPanel hands them to the RecordJoiner): format settings. */
public class TableFactory extends FormatSettings {

	public TableFactory(final FormatSettings settings) {
		super(settings.locale, settings.timeZone, settings.format);
	}
}
