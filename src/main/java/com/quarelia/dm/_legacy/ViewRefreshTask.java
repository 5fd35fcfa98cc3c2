/*
 * Task whose run asks the spreadsheet source editor to load its spreadsheets.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;

class ViewRefreshTask extends BaseTask3 {
	final SpreadsheetSourceEditor panel;
	ViewRefreshTask(SpreadsheetSourceEditor panel) { this.panel=panel; }
	@Override
	public void run() { panel.loadSpreadsheets(); }
}
