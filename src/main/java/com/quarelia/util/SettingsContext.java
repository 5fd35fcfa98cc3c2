package com.quarelia.util;

/**
 * The settings that an export pass carries along with its state. No caller in the tree reads
 * a setting of it, so it names none.
 */
public class SettingsContext {

	public SettingsContext() {
	}

}
