package com.quarelia.datamodel;

import java.util.Locale;

/**
 * The fields of the parameter table that a report block reads ({@link ParamIndex}, {@link ReportTask}): the names of
 * the template tab and of the tab to generate, notes, and the filter and variable fields. A filter or variable field
 * may stand more than once; each of its fields then carries the number of its group after the name, such as
 * "Filter field 2".
 */
enum FieldNames {
	TEMPLATE_TAB_NAME("Template tab name", Kind.SINGLE),
	GENERATED_TAB_NAME("Generated tab name", Kind.SINGLE),
	NOTES("Notes", Kind.SINGLE),
	FILTER_FIELD("Filter field", Kind.FILTER),
	FILTER_TABLE("Filter table", Kind.FILTER),
	FILTER_VALUE("Filter value", Kind.FILTER),
	VARIABLE_NAME("Variable name", Kind.VARIABLE),
	VARIABLE_VALUE("Variable value", Kind.VARIABLE);

	private enum Kind {
		SINGLE, FILTER, VARIABLE
	}

	/** The name of the field; of a numbered field, the name without its number. */
	final String fieldName;

	/** Whether the field may stand more than once, numbered by its group. */
	final boolean supportMultiple;

	private final Kind kind;

	private static String[] nameTable;

	FieldNames(String fieldName, Kind kind) {
		this.fieldName = fieldName;
		this.kind = kind;
		this.supportMultiple = kind != Kind.SINGLE;
	}

	boolean isFilter() {
		return kind == Kind.FILTER;
	}

	boolean isVariable() {
		return kind == Kind.VARIABLE;
	}

	/** The name of this field in the group with the given number. */
	String nameOf(int index) {
		return supportMultiple ? fieldName + " " + index : fieldName;
	}

	/** The field that the name stands for, with or without a group number, or null if it names none. */
	static FieldNames fromName(String name) {
		if (name == null) {
			return null;
		}
		String lower = name.trim().toLowerCase(Locale.ROOT);
		for (FieldNames f : values()) {
			String base = f.fieldName.toLowerCase(Locale.ROOT);
			if (lower.equals(base)) {
				return f;
			}
			if (f.supportMultiple && lower.startsWith(base) && isNumber(lower.substring(base.length()).trim())) {
				return f;
			}
		}
		return null;
	}

	/** The group number that the field name carries after its name; 0 where it carries none. */
	static int indexOf(String name) {
		FieldNames f = fromName(name);
		if (f == null) {
			return 0;
		}
		String rest = name.trim().substring(f.fieldName.length()).trim();
		return rest.isEmpty() ? 0 : Integer.parseInt(rest);
	}

	private static boolean isNumber(String text) {
		if (text.isEmpty() || text.length() > 9) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	static String[] getNameTable() {
		return nameTable;
	}

	static void setNameTable(String[] table) {
		nameTable = table;
	}
}
