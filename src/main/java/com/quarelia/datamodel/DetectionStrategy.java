package com.quarelia.datamodel;

/**
 * How a change of the data of a database table is detected ({@link DbTableDataChangeDetectionOptions}): by its
 * record count, or by the result of a query that the user gives. Also gives the field clauses of a block
 * whose fields are found by a {@link DetectionMode} ({@link CsvFileType#createLayout}).
 */
public enum DetectionStrategy {
	RECORD_COUNT,
	CUSTOM_QUERY;

	/** The field clause of a block whose fields are found as the mode says: the input's fields where they are detected, else none. */
	public static TemplateInfo forMode(DetectionMode mode) {
		return mode == DetectionMode.DETECTED ? TemplateInfo.defaultFieldOptions() : TemplateInfo.emptyFieldOptions();
	}

	/** The clause that stands in where the fields are not found as the mode says: the same fields, with no policy of their own. */
	public static TemplateInfo fallbackFor(DetectionMode mode) {
		return forMode(mode).withPolicy(FieldPolicy.NONE);
	}
}
