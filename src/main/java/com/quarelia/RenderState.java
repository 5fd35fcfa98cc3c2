package com.quarelia;

/**
 * Whether a navigation page has finished rendering ({@link NavigationPage#renderState}).
 */
public enum RenderState {
	READY,
	NOT_READY;

	/** Shared paint-state markers; none is set until one is. */


	public static int[] current() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}

	public static String currentFlag() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}
}
