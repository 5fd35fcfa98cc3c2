package com.quarelia;

/**
 * The marker table that the field loops of the mail options read (datamodel.M365MailOptions): while none is set the
 * loops run over every field; a set table stops them after the first. None is set from the start.
 */
public final class StringTables {

	private static String[] table;

	private StringTables() {
	}

	public static String[] getStringTable() {
		return table;
	}

	public static void setStringTable(String[] value) {
		table = value;
	}
}
