package com.quarelia.dm._legacy;

/**
 * The Outlook mail store files (.pst) that the mail import pages read: their file extensions, and the flags the
 * parsing page keeps while it builds.
 */
public final class PstFormat {

	/** The extensions of the files the format reads. */
	public static final String[] extensions = { "pst" };

	private static int[] flags;

	private PstFormat() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		PstFormat.flags = flags;
	}
}
