package com.quarelia.entity;

import com.quarelia.DataTable2;
import com.quarelia.StreamAdapter;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocaleSelection;
import com.quarelia.util.LocaleSupport;
import com.quarelia.util.ResourceUtils;
import com.quarelia.util.res.Resource;

import java.util.Locale;

/**
 * The translations that the server offers its users: the catalogue of translated texts
 * ({@link ResourceUtils#findResource()}), read once, with the locales that it supports ({@link #catalog}).
 */
public final class TranslationRegistry {

	private static TranslationRegistry instance;

	private static boolean loaded;

	/** The locales of the catalogue, with how much of it each one covers. */
	public final LocaleSupport catalog;

	/** Whether users are offered every locale of the catalogue, also those that it flags or covers little of. */
	public boolean showAllLocales;

	private final DataTable2 table;

	private TranslationRegistry(final DataTable2 table, final LocaleSupport catalog) {
		this.table = table;
		this.catalog = catalog;
	}

	/** The registry, read from the catalogue at the first call; null where there is no catalogue or it can't be read. */
	public static synchronized TranslationRegistry getInstance() {
		if (!loaded) {
			loaded = true;
			try {
				final Resource resource = ResourceUtils.findResource();
				final DataTable2 table = resource == null ? null : EditorFactory.open(new StreamAdapter(resource), true).getContext();
				if (table != null) {
					instance = new TranslationRegistry(table, new LocaleSupport(table));
				}
			}
			catch (final Exception e) {
				com.quarelia.util.ErrorReporter2.logError(e);
			}
		}
		return instance;
	}

	/** The translations for the language that was chosen, or null where none was chosen or there is no catalogue. */
	public static LocaleSelection toSelection(final LanguageChoice choice) {
		if (choice == null || choice.language == null || choice.language.trim().isEmpty()) {
			return null;
		}
		final TranslationRegistry registry = getInstance();
		if (registry == null) {
			return null;
		}
		final String[] parts = LocaleNegotiator.toUnderscores(choice.language).split("_");
		final Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		try {
			return LocaleSelection.load(null, locale, registry.table);
		}
		catch (final Exception e) {
			com.quarelia.util.ErrorReporter2.logError(e);
			return null;
		}
	}
}
