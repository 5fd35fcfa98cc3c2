package com.quarelia.datamodel;

/**
 * Which worksheets of a workbook are read: the first, all, or those named in the options.
 */
public enum WorksheetSelection {
	FIRST,
	ALL,
	CUSTOM
}
