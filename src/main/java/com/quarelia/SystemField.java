package com.quarelia;

/**
 * The fields that the program itself provides beside a table's own ones, which a filter condition names with a
 * custom field name (such as the record index that record-number rules filter on).
 */
public enum SystemField {

	RECORD_INDEX;

	/** The name that a filter condition stores for this field. */
	public String getFieldName() {
		return name();
	}

	/** The system field that the given field name stands for, or null where it names none. */
	public static SystemField of(final String fieldName) {
		for (final SystemField field : values()) {
			if (field.getFieldName().equalsIgnoreCase(fieldName)) {
				return field;
			}
		}
		return null;
	}
}
