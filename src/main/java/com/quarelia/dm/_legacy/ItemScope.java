package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

/**
 * How the value of a report item is read from the text that the analytics service answers with, per profile
 * (GoogleAnalyticsLoader); {@link #DEFAULT} keeps the text as it is.
 */
public interface ItemScope {

	/** Keeps the answered text as the item's value. */
	ItemScope DEFAULT = new ItemScope() {
		@Override
		public String extract(final AnalyticsProfile profile, final String value, final FormatSettings settings) {
			return value;
		}
	};

	/** The value of the item in the given text, as the profile's report holds it. */
	String extract(AnalyticsProfile profile, String value, FormatSettings settings);
}
