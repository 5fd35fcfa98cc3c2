package com.quarelia.standardviews;

/** Holds the shared debug flags that the button link settings consult; none are set until they are. */
public class SelectionHolder {

	private static int[] debugFlags;

	public static int[] isDebugOn() {
		return debugFlags;
	}
}
