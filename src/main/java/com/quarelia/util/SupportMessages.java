package com.quarelia.util;

/**
 * The hints that messages about problems the program can't solve itself end with: where to get support.
 */
public final class SupportMessages {

	private SupportMessages() {
	}

	/** The hint to contact support: the program's support address ({@link AppResources#getSupportUrl()}), else none. */
	public static String getContactHint() {
		final String url = AppResources.getSupportUrl();
		return url == null ? "" : url;
	}
}
