package com.quarelia;

/**
 * Whether a navigation page has finished rendering ({@link NavigationPage#renderState}).
 */
public enum RenderState {
	READY,
	NOT_READY;

	/** Shared paint-state markers; none is set until one is. */
	private static int[] current;

	private static String currentFlag;

	public static int[] current() {
		return current;
	}

	public static String currentFlag() {
		return currentFlag;
	}
}
