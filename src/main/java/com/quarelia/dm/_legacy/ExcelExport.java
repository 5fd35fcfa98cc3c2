package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.TaskNode;

/**
 * Exports the window's document to a new Excel workbook (PermissionCheckAction, once the Excel limits allow it): the
 * columns chosen in the selection dialog, written by the exporter's own sheet writer.
 */
class ExcelExport extends AbstractExcelExporter {

	void run(final ActionContext context) {
		final DataTable2 table = showSelectionDialog(context, context.getDocument());
		if (table == null) {
			return;
		}
		final TaskNode task = TaskNode.createLightweight(null, true);
		openWorkbook(false);
		writeSheet(table, task.addChild(null), task.addChild(null));
	}
}
