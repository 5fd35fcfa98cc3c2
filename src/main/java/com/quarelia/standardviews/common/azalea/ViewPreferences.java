package com.quarelia.standardviews.common.azalea;

import com.quarelia.ArrayPreference;

/** The preferences that keep the settings of a view's primary and secondary charts. */
public final class ViewPreferences {

	/** The settings of the view's primary chart. */
	public static final ArrayPreference<SharedView> PRIMARY = new ArrayPreference<SharedView>("view.primary", null);

	/** The settings of the view's secondary chart. */
	public static final ArrayPreference<SharedView> SECONDARY = new ArrayPreference<SharedView>("view.secondary", null);

	private ViewPreferences() {
	}
}
