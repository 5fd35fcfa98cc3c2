package com.quarelia.dm._legacy;

/**
 * How a legacy spreadsheet export writes its data into the target workbook.
 */
public enum LegacyPublishMethod {
	/** Writes the data over the cells at the insert position, leaving the rest of the sheet. */
	OVERWRITE_DATA,
	/** Clears the old data of the sheet and writes the new data. */
	REPLACE_DATA,
	/** Writes a new workbook in place of the old one. */
	REPLACE_WORKBOOK,
	/** Writes a new worksheet in place of the old one, keeping the other sheets. */
	REPLACE_WORKSHEET;

	/** The text shown for the method after its key ({@link PaddedNodeView}): its name. */
	public String getValue() {
		return name();
	}
}
