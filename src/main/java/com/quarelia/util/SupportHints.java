package com.quarelia.util;

/**
 * The hint that messages about a failure add to tell the user where to get support.
 */
public final class SupportHints {

	private SupportHints() {
	}

	/** Where users get support: the support page ({@link AppResources#getSupportInfo()}). */
	public static String getHint() {
		return AppResources.getSupportInfo();
	}
}
