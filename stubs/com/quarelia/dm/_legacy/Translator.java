/*
 * Stand-in for the lost client of the outside machine-translation web service that the legacy translation settings
 * (TranslationSettings) and the legacy language detection (LegacyProviders) call: the service is an outside one that no registry serves and is not reachable from here,
 * so every request is refused with an IOException.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

public class Translator {

	/** The text of {@code value} (in {@code sourceLanguage}) in {@code targetLanguage}: refused, no service here. */
	public static String translate(final String value, final String sourceLanguage, final String targetLanguage,
			final TextFormat format) throws IOException {
		throw new IOException("The translation service is not available");
	}

	/** The code of the language of {@code value}: refused, no service here. */
	public static String detect(final String value) throws IOException {
		throw new IOException("The translation service is not available");
	}
}
