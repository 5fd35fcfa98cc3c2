package com.quarelia.dm._legacy;

/**
 * The shared mode marker that {@link CompositeListProvider} reads in its loop over the advertisers: non-zero in
 * normal use (every advertiser is read); 0 stops the loop after its first pass.
 */
public class ListSupport {

	private static int mode = 1;

	public static int getMode() {
		return mode;
	}

	public static void setMode(final int value) {
		mode = value;
	}
}
