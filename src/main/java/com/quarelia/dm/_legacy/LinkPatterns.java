package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.quarelia.util.FormatSettings;

/**
 * The reader of the result sheet that {@link DispatchLoader} reads back after its formulas were written: unless its
 * checks are skipped, a cell whose value Excel is still getting means the results are not there yet
 * ({@link ReportException2}, on which ComRetryHelper waits and reads again).
 */
class LinkPatterns extends ExcelRangeReader {

	/** The value Excel shows in a cell while the value of its formula is still being fetched. */
	private static final String GETTING_DATA = "#GETTING_DATA";

	private final boolean skipChecks;

	LinkPatterns(ImpexSettings config, ActiveXComponent application, Dispatch sheet, CellRange subset, boolean skipChecks,
			FormatSettings settings) {
		super(config, application, sheet, subset, true, true, settings);
		this.skipChecks = skipChecks;
	}

	@Override
	protected void onCell(String value) {
		if (!skipChecks && GETTING_DATA.equals(value)) {
			throw new ReportException2();
		}
	}
}
