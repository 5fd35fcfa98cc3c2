package com.quarelia;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * The date of a revision relative to now, as the history groups revisions: the number of calendar days (in the
 * local time zone) from the date's day to today. Revisions of the same day get the same text.
 */
public class RelativeDateFormatter {

	public String format(final long now, final long date) {
		final ZoneId zone = ZoneId.systemDefault();
		final LocalDate today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
		final LocalDate day = Instant.ofEpochMilli(date).atZone(zone).toLocalDate();
		return String.valueOf(ChronoUnit.DAYS.between(day, today));
	}
}
