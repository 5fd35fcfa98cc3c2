package com.quarelia;

/**
 * The settings that the panels of a view share: a change of one concerns every panel (PreferenceCheckBox
 * refreshes its "all panels" option on it).
 */
public final class SharedSettings {

	/** The setting that shows the excluded values in all panels at once (SettingsHelper.isShowExcluded). */
	public static final Object SHARED_OPTION = Constants.INSTANCE;

	private SharedSettings() {
	}
}
