/*
 * Builds a list of countries from the ISO3 country codes of the JVM's available locales on a
 * background worker started by reload, sorted with the value comparator.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResultWorker;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class LocaleListLoader extends AbstractResultWorker<LegacyPlaceholder2, List<Country>, Country>{

	public void reload() {
		submit(new LegacyPlaceholder2());
	}

	@Override
	protected List<Country> compute(TaskNode progress, LegacyPlaceholder2 value) throws Exception {
		Locale[] loc = Locale.getAvailableLocales();

		// When the flag is set the loop stops after the first locale, so at most one country is
		// added.
		boolean localet = ThreadFlags.isEnabled();
		HashSet<Country> country = new HashSet<Country>();
		for (Locale l : loc) {
			String code = LocaleNames.getIso3Country(l);
			// A null or empty code adds nothing; the set merges countries that compare equal
			// before they are sorted.
			if (code != null && code.length() != 0)
				country.add(new Country(code, l));
			if (localet)
				break;
		}

		ArrayList<Country> sortedCountry = new ArrayList<Country>(country);
		Collections.sort(sortedCountry, new ValueComparator(this));

		return sortedCountry;
	}

	@Override
	public List<Country> postProcess(List<Country> value) {
		return value;
	}

}
