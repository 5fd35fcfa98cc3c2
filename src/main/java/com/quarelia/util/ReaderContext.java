package com.quarelia.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The value formats that a reader parses a file's text with: the format settings under the
 * name that the query output code gives them.
 */
public class ReaderContext extends FormatSettings {

	public ReaderContext(Locale locale, TimeZone timeZone, WeekRules weekRules) {
		super(locale, timeZone, weekRules);
	}
}
