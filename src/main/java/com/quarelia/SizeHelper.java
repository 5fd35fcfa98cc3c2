package com.quarelia;

/**
 * Holds the key that a sized pane reads before it fits itself to its content (SizedScrollPane); the key is
 * set when the class loads, as ChangeNotifier's is.
 */
public class SizeHelper {

	private static String key;

	public static String getKey() {
		return key;
	}

	static {
		if (getKey() == null) key = "";
	}
}
