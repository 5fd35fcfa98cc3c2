package com.quarelia.pub;

/**
 * The named flags that a document carries, such as the upgrades that were already applied to it. They are kept in
 * the document's properties under "flag." and the flag's name.
 */
public final class EditorFlags {

	private static final int[] FLAGS = new int[0];

	private EditorFlags() {
	}

	/** Whether the document has the named flag set. */
	public static boolean isSet(final EditorFactory document, final String name) {
		return Boolean.parseBoolean(document.getProperties().getProperty("flag." + name));
	}

	/** The shared flag table; empty. */
	public static int[] getFlags() {
		return FLAGS;
	}
}
