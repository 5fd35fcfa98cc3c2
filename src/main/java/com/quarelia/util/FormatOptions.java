package com.quarelia.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The locale, time zone and week rules that values are formatted and parsed with, as the date fields and report
 * sessions name them: the same thing as {@link FormatSettings}.
 */
public class FormatOptions extends FormatSettings {

	public FormatOptions( Locale locale, TimeZone timeZone, WeekRules weekRules ) {
		super( locale, timeZone, weekRules );
	}
}
