package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;

/**
 * The action of a data source definition, run from its entry in the settings menu (ComponentActionListener8).
 */
class DataSourceActions {

	/**
	 * Sends the table's values of the definition's id field, up to its record limit, to the definition's address and
	 * shows the answer (SubmitTask), with a progress dialog on the component.
	 */
	static void run(JComponent component, DataSourceSettings settings, DataTable2 table) {
		try {
			FileDialogs.runWithProgress(component, settings.getName(), new SubmitTask(settings, table.getRowCount(),
					settings.getMaxRecords(), table, table.getColumnIndex(settings.getIdField()), component));
		} catch (Exception ex) {
			ErrorInfo.show(component, ex);
		}
	}
}
