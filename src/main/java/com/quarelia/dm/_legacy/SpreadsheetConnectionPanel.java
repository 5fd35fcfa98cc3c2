package com.quarelia.dm._legacy;

/**
 * The connection panel of a spreadsheet source: LoadWorksheetsTask has it load the worksheets of the connected
 * spreadsheet.
 */
interface SpreadsheetConnectionPanel {

	/** Loads the worksheets of the connected spreadsheet into the panel. */
	void loadWorksheets();
}
