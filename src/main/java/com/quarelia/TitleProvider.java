package com.quarelia;

/**
 * Holds the key that an option group reads before it titles its "all" entry (ActionChainBuilder); the key is set
 * when the class loads, as ChangeNotifier's is.
 */
public class TitleProvider {

	private static String title;

	public static String getTitle() {
		return title;
	}

	static {
		if (getTitle() == null) title = "";
	}
}
