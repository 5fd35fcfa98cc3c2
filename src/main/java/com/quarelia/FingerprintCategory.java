package com.quarelia;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * The groups of files of a project whose fingerprints are taken apart.
 */
public enum FingerprintCategory {
	PROJECT,
	DATA_STORAGE_ENTRIES,
	BRANDING_RESOURCES,
	ATTACH_RESOURCES,
	EMBED_RESOURCES,
	DATA_TABLES,
	META;

	/**
	 * The name of the entry that holds the fingerprints of this group.
	 */
	public String getEntryName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/**
	 * Check that the given categories are every category, each once (as {@link #validateAll}).
	 */
	public static void checkAll(FingerprintCategory... categories) {
		validateAll(categories);
	}

	/**
	 * Check that the given categories are every category, each once.
	 */
	public static void validateAll(FingerprintCategory... categories) {
		final Set<FingerprintCategory> seen = EnumSet.noneOf(FingerprintCategory.class);
		for (FingerprintCategory c : categories) {
			if (!seen.add(c)) {
				throw new IllegalArgumentException("category given twice: " + c);
			}
		}
		if (seen.size() != values().length) {
			final Set<FingerprintCategory> missing = EnumSet.complementOf(EnumSet.copyOf(seen.isEmpty() ? EnumSet.allOf(FingerprintCategory.class) : seen));
			throw new IllegalArgumentException("categories missing: " + (seen.isEmpty() ? EnumSet.allOf(FingerprintCategory.class) : missing));
		}
	}
}
