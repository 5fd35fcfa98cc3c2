package com.quarelia.util;

/**
 * Fixed names that util code compares resource names against.
 */
public final class Labels {

	/**
	 * The name of the debug resource that {@link com.quarelia.util.res.ResourceUtils#isMatchingName(boolean, String)}
	 * recognises while debugging. Its text is one of the product's hidden strings, so it is left unset here
	 * and no name matches it.
	 */
	public static String DEBUG_NAME;

	private Labels() {
	}
}
