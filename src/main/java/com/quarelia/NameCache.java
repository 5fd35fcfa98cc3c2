package com.quarelia;

/**
 * The cached names that the colour controls read while they hand on a colour (ControlFieldAlias).
 */
final class NameCache {

	private static String[] cachedNames;

	private NameCache() {
	}

	static String[] getCachedNames() {
		// nothing in this program sets these names: they read as unset
		return cachedNames;
	}
}
