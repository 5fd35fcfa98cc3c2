package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;

/**
 * In key mode, loads the worksheets of the spreadsheet whose key the editor shows (as
 * {@link ViewRefreshTask} loads the spreadsheets of the connection).
 */
class KeyRefreshTask extends BaseTask3 {
	final SpreadsheetSourceEditor panel;

	KeyRefreshTask(SpreadsheetSourceEditor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.loadWorksheets();
	}
}
