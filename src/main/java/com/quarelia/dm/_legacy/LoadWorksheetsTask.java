/*
 * Task whose run asks the spreadsheet connection panel to load its worksheets.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;

class LoadWorksheetsTask extends BaseTask3 {
	final SpreadsheetConnectionPanel panel;
	LoadWorksheetsTask(SpreadsheetConnectionPanel panel) { this.panel=panel; }
	@Override
	public void run() { panel.loadWorksheets(); }
}
