package com.quarelia;

/**
 * The registry of a module's preferences (StandardViews3) under its builder's name: a {@link PreferenceRegistry}.
 */
public class PreferenceBuilder extends PreferenceRegistry {

	public StringPreference addString(String name, String baseKey) {
		return addText(name, baseKey);
	}
}
