package com.quarelia.datamodel;

/**
 * The Microsoft 365 service that a Microsoft 365 block reads ({@link Microsoft365Options#service}): only Mail for
 * now, as the option's note says.
 */
public enum Microsoft365Service {
	MAIL;

	private static int flags;

	private static int count;

	public static int getFlags() {
		return flags;
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(int value) {
		count = value;
	}
}
