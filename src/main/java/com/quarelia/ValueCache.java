package com.quarelia;

/**
 * Holds the key that the expression checks read before they walk an expression's children (ElementSanitizer,
 * ConditionalFunction); the key is set when the class loads, as ChangeNotifier's is.
 */
public class ValueCache {

	private static String cachedValue;

	public static String getCachedValue() {
		return cachedValue;
	}

	static {
		if (getCachedValue() == null) cachedValue = "";
	}
}
