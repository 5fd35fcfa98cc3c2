/*
 * Orders locales by the natural String order of their LocaleNames.getDisplayNameFlagged display
 * names, passing the same fallback flag for both.
 */
package com.quarelia.util;

import java.util.Comparator;
import java.util.Locale;

class LocaleNameComparator implements Comparator<Locale> {

	final boolean fallback;

	LocaleNameComparator(boolean fallback) {
		this.fallback = fallback;
	}

	@Override
	public int compare(Locale l1, Locale l2) {
		return LocaleNames.getDisplayNameFlagged(l1, fallback).compareTo(LocaleNames.getDisplayNameFlagged(l2, fallback));
	}

}
