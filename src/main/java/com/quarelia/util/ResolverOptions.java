package com.quarelia.util;

/** The options that a data source entry is resolved with (DataSourceFactory): the format settings its values are read in. */
public class ResolverOptions extends FormatSettings {

	public ResolverOptions(final FormatSettings settings) {
		super(settings.locale, settings.timeZone, settings.format);
	}
}
