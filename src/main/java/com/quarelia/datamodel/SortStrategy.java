package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * The order of blocks that do not depend on each other: by name, in the collation of the project's locale.
 */
public class SortStrategy extends MatchSettings implements Comparator<String> {

	private final Collator collator;

	public SortStrategy(FormatSettings settings) {
		Locale locale = (settings == null || settings.locale == null) ? Locale.getDefault() : settings.locale;
		this.collator = Collator.getInstance(locale);
	}

	@Override
	public int compare(String name1, String name2) {
		if (name1 == null || name2 == null) {
			return name1 == null ? (name2 == null ? 0 : -1) : 1;
		}
		return collator.compare(name1, name2);
	}
}
