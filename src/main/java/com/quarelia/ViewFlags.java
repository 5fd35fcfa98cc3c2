package com.quarelia;

/**
 * The shared flags that the devices view's field filter (DevicesViewFilter) reads before its guarded steps. They
 * are set from the start: the step that keeps a field shown runs only with the flags set.
 */
public final class ViewFlags {

	private static int[] flags = new int[0];

	private ViewFlags() {
	}

	public static int[] getFlags() {
		return flags;
	}
}
