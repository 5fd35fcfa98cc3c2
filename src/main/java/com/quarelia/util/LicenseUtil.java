package com.quarelia.util;

import com.quarelia.LicenseInfo;

/**
 * Helpers for the licence messages: the licence key as it may be shown, and whether the installation keeps a key.
 */
public class LicenseUtil {

	/** The number of characters at the end of a key that are shown; the others are masked. */
	private static final int SHOWN = 4;

	/** The key with all but its last characters replaced by '*', so that a message never shows the whole key. */
	public static String maskKey(String key) {
		if (key == null) {
			return null;
		}
		int masked = Math.max(0, key.length() - SHOWN);
		StringBuilder sb = new StringBuilder(key.length());
		for (int i = 0; i < masked; i++) {
			sb.append('*');
		}
		sb.append(key, masked, key.length());
		return sb.toString();
	}

	/** Whether the installation keeps no licence key. */
	public static boolean isKeyless() {
		return LicenseInfo.fromStorage() == null;
	}
}
