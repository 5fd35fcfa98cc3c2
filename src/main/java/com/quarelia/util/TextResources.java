package com.quarelia.util;

/**
 * The message texts of the user interface under the name some dialogs read them by: each is the text that
 * {@link Messages#lookup(String)} gives for its key.
 */
public final class TextResources {

	private TextResources() {
	}

	/** The message text of the key ({@link Messages#lookup(String)}). */
	public static String lookup(final String key) {
		return Messages.lookup(key);
	}
}
