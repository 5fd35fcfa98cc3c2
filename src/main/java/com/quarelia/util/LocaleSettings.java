package com.quarelia.util;

import com.quarelia.DataTable2;
import com.quarelia.StreamAdapter;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;

import java.util.Locale;

/**
 * The locale that the {@link Translator} translates into: the selection of translations loaded from the translations
 * catalogue ({@link ResourceUtils#findResource()}), the locales that the catalogue supports, whether the user chose the
 * locale, the error that stopped the catalogue from loading, if any, and the regional settings in use.
 */
final class LocaleSettings extends LocaleSelection {

	final LocaleSupport support;

	final Throwable loadError;

	final boolean userSelected;

	private volatile FormatSettings formatSettings;

	private LocaleSettings(final LocaleSelection selection, final LocaleSupport support, final Throwable loadError, final boolean userSelected) {
		super(selection);
		this.support = support;
		this.loadError = loadError;
		this.userSelected = userSelected;
		this.formatSettings = FormatSettings.systemCurrent();
	}

	/**
	 * Loads the translations of the locale from the catalogue; where the catalogue can't be read, the default selection
	 * (no translations) is kept with the error.
	 */
	static LocaleSettings create(final Locale locale, final boolean userSelected) {
		try {
			final Resource resource = ResourceUtils.findResource();
			final DataTable2 catalogue = resource == null ? null : EditorFactory.open(new StreamAdapter(resource), true).getContext();
			if (catalogue == null) {
				return new LocaleSettings(LocaleSelection.createDefault(null, true), new LocaleSupport(), null, userSelected);
			}
			return new LocaleSettings(LocaleSelection.load(null, locale, catalogue), new LocaleSupport(catalogue), null, userSelected);
		}
		catch (final Exception e) {
			OutOfMemoryErrors.rethrow(e);
			return new LocaleSettings(LocaleSelection.createDefault(null, true), new LocaleSupport(), e, userSelected);
		}
	}

	/** Makes the locale the one that new components of the context's windows are shown in. */
	void apply(final ActionContext context) {
		javax.swing.JComponent.setDefaultLocale(locale);
		Locale.setDefault(Locale.Category.DISPLAY, locale);
	}

	/** Takes the regional settings that the program now uses. */
	void update(final FormatSettings settings) {
		if (settings != null) {
			this.formatSettings = settings;
		}
	}

	FormatSettings getFormatSettings() {
		return formatSettings;
	}
}
