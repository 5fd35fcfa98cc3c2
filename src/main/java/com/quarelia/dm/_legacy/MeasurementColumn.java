package com.quarelia.dm._legacy;

/**
 * The columns of the output definitions table of an "Email" output (EmailOutputSettings): each row of the table is
 * one e-mail, each column one field of it ({@link LegacyEmailOptions}); the template that
 * {@link ExportOutputPanel#exportData} writes has one column of each.
 */
enum MeasurementColumn {

	FROM("from", false),
	TO("to", true),
	CC("cc", true),
	BCC("bcc", true),
	SUBJECT("subject", false),
	MESSAGE_TEXT("messageText", false),
	ATTACHMENT_NAME("attachmentName", false);

	/** The name of the column: the name of the e-mail field it fills. */
	final String columnName;

	/** Whether the column holds a list of addresses (separated by commas or semicolons). */
	final boolean list;

	MeasurementColumn(String columnName, boolean list) {
		this.columnName = columnName;
		this.list = list;
	}

	/** The expression the column's values are read with: the e-mail field that takes them. */
	String getExpression() {
		return columnName;
	}

	/** The column of the given name (case ignored), or null. */
	static MeasurementColumn forName(String name) {
		for (MeasurementColumn column : values()) {
			if (column.columnName.equalsIgnoreCase(name)) return column;
		}
		return null;
	}
}
