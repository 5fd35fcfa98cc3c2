package com.quarelia;

/**
 * Holds the key that an image cache panel reads before it releases its images (AbstractImageCachePanel); the key
 * is set when the class loads, as ChangeNotifier's is.
 */
public class TitleSource {

	private static String title;

	public static String getTitle() {
		return title;
	}

	static {
		if (getTitle() == null) title = "";
	}
}
