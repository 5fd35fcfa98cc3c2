package com.quarelia.util;

import java.util.Locale;

/**
 * The formats of a locale under the name DebugLog asks for them: they are the locale's {@link SizeAndTimeFormatter}.
 */
public final class LocaleFormats {

	private LocaleFormats() {
	}

	/** The formats of the locale (its list separator among them). */
	public static SizeAndTimeFormatter forLocale(final Locale locale) {
		return SizeAndTimeFormatter.forLocale(locale);
	}
}
