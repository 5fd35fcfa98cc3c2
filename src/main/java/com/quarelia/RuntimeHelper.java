package com.quarelia;

/**
 * The run-time flags that CopyOrPasteConfigRequest's hash reads and sets; none are set unless a caller sets them.
 */
public class RuntimeHelper {

	private static volatile int[] flags;

	/** The flags as they stand (null while none are set). */
	public static int[] init() {
		return flags;
	}

	public static void setFlags(final int[] flags) {
		RuntimeHelper.flags = flags;
	}
}
