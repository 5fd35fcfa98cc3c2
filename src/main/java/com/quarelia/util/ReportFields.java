package com.quarelia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The fields that a run's report line starts and ends with: the id of this run, the date of the report and the
 * settings of the run that the report names.
 */
public final class ReportFields {

	/** The id of this run of the program, made once. */
	private static final String ID = UUID.randomUUID().toString();

	private ReportFields() {
	}

	/** The id of this run of the program, the same for every report of the run. */
	public static String getId() {
		return ID;
	}

	/** The date and time of now, as the report writes it (year first, to the second). */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** The setting of the run of the name (a system property), or an empty text where it is not set or may not be read. */
	public static String getField(final String name) {
		try {
			return System.getProperty(name, "");
		} catch (final SecurityException e) {
			return "";
		}
	}
}
