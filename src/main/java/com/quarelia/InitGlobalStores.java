package com.quarelia;

/**
 * Opens the program-wide settings stores after the start checks: the key-value store of application settings, which
 * checks on first use that it can be written and read back.
 */
class InitGlobalStores implements Task2 {

	@Override
	public void execute() throws CodedException {
		KeyValueStore.isAvailable();
	}
}
