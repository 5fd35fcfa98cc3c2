package com.quarelia;

/**
 * Sets preferences of a registry over what they hold, locked or not (the default layout that ProjectActions applies).
 */
public final class RegistryOverrides {

	private RegistryOverrides() {
	}

	/** Sets the flag for the key in the registry, even where the preference is locked. */
	public static void setBooleanOverride(DefaultValue registry, BooleanPreference preference, Key2 key, boolean value) {
		preference.setValue(registry, key, Boolean.valueOf(value), true);
	}
}
