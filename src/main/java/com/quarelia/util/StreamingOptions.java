package com.quarelia.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The format settings that a streamed read of records, and the columns computed
 * from it, run with.
 */
public class StreamingOptions extends FormatSettings {

	public StreamingOptions( Locale locale, TimeZone timeZone, WeekRules weekRules ) {
		super( locale, timeZone, weekRules );
	}

}
