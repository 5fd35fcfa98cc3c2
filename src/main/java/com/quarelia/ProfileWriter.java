package com.quarelia;

/**
 * Writes the licence use record ({@link LicenseRecord}) to the store of its scope ({@link ProfileStore}), where
 * {@link GetOrCreateTask} reads it again.
 */
final class ProfileWriter {

	private ProfileWriter() {
	}

	/** Stores the record: in the key-value store where it is to persist, else for this run only. */
	static void write(final boolean persist, final LicenseRecord record) {
		ProfileStore.forScope(persist).store(record);
	}
}
