package com.quarelia.queryapi;

import com.quarelia.util.FormatSettings;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * A date/time given as the wall-clock time that it shows in a time zone, for SQL that holds
 * timestamps without a zone.
 */
class LocalDateValue extends Timestamp {

	private static final long serialVersionUID = 1L;

	LocalDateValue(Date date, FormatSettings settings) {
		super(toLocalMillis(date, settings));
	}

	private static long toLocalMillis(Date date, FormatSettings settings) {
		LocalDateTime local = LocalDateTime.ofInstant(date.toInstant(), settings.zoneId);
		return Timestamp.valueOf(local).getTime();
	}
}
