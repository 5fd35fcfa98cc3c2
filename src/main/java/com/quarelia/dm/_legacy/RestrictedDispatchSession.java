package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.quarelia.ArrayFactory;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * Reads the merge's range back from the first sheet of its workbook ({@link MergeTask#tryFetch}), the first row as the
 * field names, with {@link ExcelRangeReader}. A sheet that holds fewer records than the range is not ready yet
 * ({@link SourceController}); where a missing record is to fail (failOnMissingId), it is an error.
 */
class RestrictedDispatchSession {

	private final ActiveXComponent excel;
	private final Dispatch workbook;
	private final CellRange range;
	private final boolean failOnMissingId;
	private final FormatSettings settings;

	RestrictedDispatchSession(ActiveXComponent excel, Dispatch workbook, CellRange range, boolean failOnMissingId, FormatSettings settings) {
		this.excel = excel;
		this.workbook = workbook;
		this.range = range;
		this.failOnMissingId = failOnMissingId;
		this.settings = settings;
	}

	ChangeSet run(TaskNode task) throws Exception {
		Dispatch sheet = ExcelAutomation.findSheet(workbook, ExcelAutomation.getSheetNames(workbook)[0]);
		DataTable table = new ExcelRangeReader(null, excel, sheet, range, true, true, settings).getOrCreate(task);
		int expected = range.end.row - range.start.row;
		if (table.getRowCount() < expected) {
			if (failOnMissingId) throw new IllegalStateException(table.getRowCount() + " / " + expected);
			throw new SourceController();
		}
		return ArrayFactory.asArray(table);
	}
}
