package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TimeInterval;

/**
 * The cached date format of a {@link DateFormatProvider} for one period and one set of display choices: each
 * thread gets its own {@link FuzzyDateFormat} of the provider's pattern, style and settings, made on first use.
 * The three choices go to the format in the order that {@link DateFormatProvider#getFormatted(TimeInterval,
 * boolean, boolean, boolean)} names them (show the time, the short year form, allow a narrower form).
 */
class DateFormatEntry extends ThreadLocalFormat<FuzzyDateFormat> {

	final DateFormatProvider provider;
	final TimeInterval period;
	final boolean showTime;
	final boolean useShortYear;
	final boolean allowSecondary;

	DateFormatEntry(DateFormatProvider provider, TimeInterval period, boolean showTime, boolean useShortYear,
			boolean allowSecondary) {
		this.provider = provider;
		this.period = period;
		this.showTime = showTime;
		this.useShortYear = useShortYear;
		this.allowSecondary = allowSecondary;
	}

	@Override
	protected FuzzyDateFormat create() {
		return new FuzzyDateFormat(provider.getFormatPattern(), provider.getStyle(), period, showTime, useShortYear,
				allowSecondary, provider.getLocaleSettings());
	}
}
