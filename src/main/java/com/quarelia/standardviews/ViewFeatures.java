package com.quarelia.standardviews;

import com.quarelia.FeatureFlags;

/** The optional features of the views, each a named feature flag. */
public final class ViewFeatures {

	/** The links of a view to the charts of its values. */
	public static final Feature chartLinks = new Feature("chartLinks");

	private ViewFeatures() {
	}

	/** A feature of the views, on while the optional features are on and its flag is not switched off. */
	public static final class Feature {

		private final String name;

		Feature(String name) {
			this.name = name;
		}

		/** Whether the feature is available to the owner; a feature that is off by default is never offered. */
		public boolean isAvailable(Object owner, boolean defaultOn) {
			return defaultOn && FeatureFlags.isEnabled(owner, name);
		}
	}
}
