package com.quarelia.util;

/**
 * The format settings (locale, time zone and week rules) that the option bindings (AbstractOptionBinding) resolve their values in: those of the document, else the
 * system's.
 */
public class LogContext extends FormatSettings {

	public LogContext(final FormatSettings settings) {
		super(settings.locale, settings.timeZone, settings.format);
	}

	/** The system's format settings ({@link FormatSettings#systemCurrent()}). */
	public static LogContext systemCurrent() {
		return new LogContext(FormatSettings.systemCurrent());
	}
}
