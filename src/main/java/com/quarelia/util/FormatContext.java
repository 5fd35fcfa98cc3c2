package com.quarelia.util;

/**
 * The format settings (locale, time zone and week rules) that the source panels (AbstractSourcePanel) read their files in: those of the document, else the
 * system's.
 */
public class FormatContext extends FormatSettings {

	public FormatContext(final FormatSettings settings) {
		super(settings.locale, settings.timeZone, settings.format);
	}

	/** The system's format settings ({@link FormatSettings#systemCurrent()}). */
	public static FormatContext systemCurrent() {
		return new FormatContext(FormatSettings.systemCurrent());
	}
}
