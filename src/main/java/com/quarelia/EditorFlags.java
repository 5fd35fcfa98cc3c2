package com.quarelia;

/**
 * The shared flags that the editor panels read before their guarded loops (the same pattern as the
 * getFlags()/setFlags() holders of the other classes): unset (null) unless set.
 */
public final class EditorFlags {

	private static int[] flags;

	private EditorFlags() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}
}
