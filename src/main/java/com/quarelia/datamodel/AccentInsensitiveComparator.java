package com.quarelia.datamodel;

import com.quarelia.util.LongCompare;

import java.text.Normalizer;
import java.util.Comparator;

/**
 * Compares texts with their accents left out: the texts are decomposed and their combining marks dropped before
 * they are compared, nulls first.
 */
class AccentInsensitiveComparator implements Comparator<String> {

	@Override
	public int compare(final String a, final String b) {
		return LongCompare.compareStrings(stripAccents(a), stripAccents(b));
	}

	private static String stripAccents(final String text) {
		return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}
