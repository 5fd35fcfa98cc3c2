package com.quarelia;

import com.quarelia.util.Task5;

/** Reads the licence key that the user entered last (LicenseManager.loadKey); null where none is stored. */
class ReadKeyAction extends Task5<String, RuntimeException> {

	/** The setting that the user's licence key is stored under. */
	static final String SETTING = "licenceKey";

	final LicenseManager owner;

	ReadKeyAction(final LicenseManager owner) {
		this.owner = owner;
	}

	@Override
	public String call() {
		return KeyValueStore.getValue(SETTING, null);
	}
}
