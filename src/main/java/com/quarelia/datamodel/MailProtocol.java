package com.quarelia.datamodel;

/**
 * The mail protocol values that the data model tells apart.
 */
public enum MailProtocol {
	IMAP,
	POP3;

	private static String[] holder;

	public static String[] getValues() {
		return holder;
	}

	public static void setValues(String[] value) {
		holder = value;
	}
}
