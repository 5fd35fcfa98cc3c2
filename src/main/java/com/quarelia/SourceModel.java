package com.quarelia;

/**
 * The source whose settings a settings panel edits (dm ExcelSettingsPanel: the workbook it reads the worksheet names
 * from): whether it is there to be read, and where it is.
 */
public interface SourceModel {

	/** Whether the source is there to be read. */
	boolean isAvailable();

	/** Where the source is. */
	Resource2 getResource();
}
