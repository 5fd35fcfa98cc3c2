package com.quarelia;

/**
 * Where the licence use record ({@link LicenseRecord}) is kept: in the program's key-value store where it is to
 * persist, else in memory for this run only. {@link ProfileWriter} stores it in the text that
 * {@link LicenseRecord#serialize()} gives; {@link #load()} reads that text back.
 */
final class ProfileStore {

	/** The key of the record in the key-value store. */
	static final String KEY = "license.record";

	/** The record of this run, for the scope that does not persist. */
	private static String memory;

	private final boolean persist;

	private ProfileStore(final boolean persist) {
		this.persist = persist;
	}

	/** The store of the scope: the key-value store where the record is to persist, else this run's memory. */
	static ProfileStore forScope(final boolean persist) {
		return new ProfileStore(persist);
	}

	/** The stored record; null where none is stored or its text is not a record. */
	LicenseRecord load() {
		final String text = persist ? KeyValueStore.getValue(KEY, null) : memory;
		if (text == null) {
			return null;
		}
		// The fields in the order of LicenseRecord.serialize: key, start, end, check, uses, status, flagged
		final String[] parts = text.split("\n", -1);
		if (parts.length != 7) {
			return null;
		}
		try {
			return new LicenseRecord(parts[0], Long.parseLong(parts[1]), Long.parseLong(parts[2]),
					Long.parseLong(parts[3]), Integer.parseInt(parts[4]), parts[5], Boolean.parseBoolean(parts[6]));
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/** Stores the record's text in the scope. */
	void store(final LicenseRecord record) {
		final String text = record.serialize();
		if (persist) {
			KeyValueStore.setValue(KEY, text);
		} else {
			memory = text;
		}
	}
}
