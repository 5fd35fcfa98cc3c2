package com.quarelia;

/**
 * Shared marker state that the desktop's components consult. The flag holds
 * its normal non-zero value, the mode 0; the others are unset until set.
 */
public final class FlowState {

	private static volatile int flag = 1;


	private static volatile int[] cache;

	private static volatile String[] flags;

	private static volatile String tag;

	private FlowState() {
	}

	public static int flag() {
		return flag;
	}

	public static int mode() {
		// nothing in this program sets this flag: it reads as unset
		return 0;
	}

	public static int[] getCache() {
		return cache;
	}

	public static void setCache(final int[] newCache) {
		cache = newCache;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static String currentTag() {
		return tag;
	}

	public static String marker() {
		return tag;
	}
}
