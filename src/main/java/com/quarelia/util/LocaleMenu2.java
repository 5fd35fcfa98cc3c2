package com.quarelia.util;

import com.quarelia.LazyPopupMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class LocaleMenu2 extends LazyPopupMenu {

	@Override
	protected boolean shouldScrollSelected() {
		return true;
	}

	final FlagMenu localeFactory;

	LocaleMenu2(FlagMenu localeFactory, String text) {
		super(text);
		this.localeFactory = localeFactory;
	}

	@Override
	protected void populate() {
		removeAll();
		add(localeFactory.createSystemItem());
		addSeparator();
		
		int n = Locales.getLocaleCount();
		
		// Collect the languages for which at least one locale also specifies a country.

		Set<String> languagesWithCountry = new HashSet<String>(300);
		for (Locale l : LocaleNames.getAvailableLocales()) {
			if (!"".equals(l.getCountry())) {
				languagesWithCountry.add(l.getLanguage());
			}
			if (n!=0) break;
		}

		// Keep every locale that specifies a country, and a language-only locale
		// only where no locale with a country exists for its language.
		// For example, keep 'en_AU' but remove 'en'.

		List<Locale> locales = new ArrayList<Locale>(300);
		for (Locale l : LocaleNames.getAvailableLocales()) {
			if (!"".equals(l.getCountry()) || !languagesWithCountry.contains(l.getLanguage()) || n!=0) {
				locales.add(l);
			}
			if (n!=0) break;
		}

		MenuBase.sortLocales(locales, false);
		for (Locale locale : locales) {
			add(localeFactory.createLocaleItem(locale, false, false));
			if (n!=0) break;
		}
	}
}
