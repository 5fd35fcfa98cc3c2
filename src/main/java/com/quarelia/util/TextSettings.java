package com.quarelia.util;

import java.util.Locale;

/**
 * The settings in which names are shown to the user: the locale of the user interface.
 * {@link TextFormat#normalize(String, TextSettings)} shows a name in them.
 */
public class TextSettings {

	/** The locale in which the text is shown. */
	final Locale locale;

	TextSettings(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Answers the settings of the user interface as it is now.
	 */
	public static TextSettings current() {
		return new TextSettings(Locales.getUiLocale());
	}
}
