package com.quarelia.util;

import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.io.IOException;
import java.util.Locale;

/**
 * The language detected in a text, by the language-detector library with its
 * built-in language profiles ({@link LocaleCatalog} turns it into a {@link LocaleOption}).
 */
public final class LocaleEntry {

	private static LanguageDetector detector;
	private static TextObjectFactory textObjectFactory;

	private final LdLocale locale;

	private LocaleEntry(final LdLocale locale) {
		this.locale = locale;
	}

	/** The language of the text, or null when none is detected. */
	public static LocaleEntry lookup(final String text) throws IOException {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		final Optional<LdLocale> found = getDetector().detect(textObjectFactory.forText(text));
		return found.isPresent() ? new LocaleEntry(found.get()) : null;
	}

	private static synchronized LanguageDetector getDetector() throws IOException {
		if (detector == null) {
			textObjectFactory = CommonTextObjectFactories.forDetectingOnLargeText();
			detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
					.withProfiles(new LanguageProfileReader().readAllBuiltIn())
					.build();
		}
		return detector;
	}

	/** The detected language code, e.g. "en" or "zh-CN". */
	public String getCode() {
		return locale.toString();
	}

	/** The detected language as a java.util.Locale. */
	public Locale toLocale() {
		final Optional<String> region = locale.getRegion();
		return region.isPresent() ? new Locale(locale.getLanguage(), region.get()) : new Locale(locale.getLanguage());
	}

	/** The option that shows the detected language (its native name from the Locale). */
	public LocaleOption toOption() {
		return new LocaleOption(toLocale());
	}

	@Override
	public String toString() {
		return getCode();
	}
}
