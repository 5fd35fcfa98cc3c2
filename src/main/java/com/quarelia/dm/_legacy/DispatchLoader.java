/*
 * Reads a DataTable from a workbook already open in a COM application. load builds default
 * ImpexSettings and reads under the given task node, and the readers made by createReader are
 * LinkPatterns carrying the application, subset, skip-checks flag and settings.
 */
package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.quarelia.DataTable;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

class DispatchLoader extends DispatchBase {

	private final Dispatch workbook;
	private boolean skipChecks = false;
	
	DispatchLoader(FormatSettings format, ActiveXComponent application, Dispatch workbooks, Dispatch workbook) {
		super(format);
		this.application = application;
		this.workbooks = workbooks;
		this.workbook = workbook;
	}

	/**
	 * The flag is read when a reader is created, so set it before calling load.
	 */
	void setSkipChecks(boolean skipChecks) {
		this.skipChecks = skipChecks;
	}

	protected DataTable load(TaskNode node) throws Exception {
		ImpexSettings config = new ImpexSettings();
		return openReader(config, workbook).read(node);
	}

	@Override
	protected ExcelRangeReader createReader(ImpexSettings config, Dispatch workbook, CellRange subset) {
		return new LinkPatterns(config, application, workbook, subset, skipChecks, settings);
	}
	
}
