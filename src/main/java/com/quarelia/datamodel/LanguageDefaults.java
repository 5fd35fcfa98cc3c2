package com.quarelia.datamodel;

import com.quarelia.util.Locales;

/** The language code that new options whose language is a choice of the languages start with. */
public final class LanguageDefaults {

	private LanguageDefaults() {
	}

	/**
	 * The user's language; where the choices hold "any" (withAny), no language: any.
	 */
	public static String defaultCode(final boolean withAny) {
		return withAny ? null : Locales.current().getLanguage();
	}
}
