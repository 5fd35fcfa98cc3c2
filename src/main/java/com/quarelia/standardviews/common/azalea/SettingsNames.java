package com.quarelia.standardviews.common.azalea;

/** The names of the view settings that the preference migration walks; none unless set. */
final class SettingsNames {

	private static String[] names = new String[0];

	private SettingsNames() {
	}

	static String[] all() {
		return names;
	}
}
