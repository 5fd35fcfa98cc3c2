package com.quarelia;

/** Stores the licence key that the user entered (LicenseManager.saveKey), which {@link ReadKeyAction} reads. */
class SaveKeyTask implements Runnable {

	final LicenseManager owner;
	final String keyText;

	SaveKeyTask(final LicenseManager owner, final String keyText) {
		this.owner = owner;
		this.keyText = keyText;
	}

	@Override
	public void run() {
		KeyValueStore.setValue(ReadKeyAction.SETTING, keyText);
	}
}
