package com.quarelia;

/**
 * The kind of a password parameter (PasswordEditor2's definition); here only the state that its editor's guards
 * share.
 */
public class ProductKind {

	private static String[] flags;

	/** The state shared by the guards of the password editor; null where they run in full. */
	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] flags) {
		ProductKind.flags = flags;
	}
}
