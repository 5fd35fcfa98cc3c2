package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

/**
 * Reads the selected worksheets of a workbook; handed to the COM thread by ExcelWorksheetLoader,
 * so that the workbook is opened there.
 */
class WorksheetReadTask extends Task5<List<LocalizedDataLoader>, IOException> {

	final AbstractExcelReaderOptions options;
	final Resource resource;
	final FormatSettings timeSettings;

	WorksheetReadTask(AbstractExcelReaderOptions options, Resource resource, FormatSettings timeSettings) {
		super();
		this.options = options;
		this.resource = resource;
		this.timeSettings = timeSettings;
	}

	@Override
	public List<LocalizedDataLoader> call() throws IOException {
		return ExcelWorksheetLoader.readWorksheets(options, resource, timeSettings);
	}
}
