package com.quarelia.dm._legacy;

/**
 * A column of the screener that a filter row ({@link ColumnFilterEditor}) can test, with the values it offers for it
 * ({@link #values}). {@link #instances} are the screener's columns as its service lists them; the screener client is a
 * stand-in (com.sandp.sdk.schema) that lists none, so the table is empty in this build.
 */
class FieldSet {

	/** The screener's columns. */
	static FieldSet[] instances = new FieldSet[0];

	private static String[] flags;

	final String name;
	final String[] values;

	FieldSet(String name, String[] values) {
		this.name = name;
		this.values = values;
	}

	/** The column of the given name; null where the screener has none of that name. */
	static FieldSet forName(String name) {
		for (FieldSet fieldSet : instances) {
			if (fieldSet.name.equals(name)) return fieldSet;
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] flags) {
		FieldSet.flags = flags;
	}
}
