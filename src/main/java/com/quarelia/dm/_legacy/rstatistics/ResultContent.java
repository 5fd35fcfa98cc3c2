package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataTable2;
import com.quarelia.util.res.Resource;

/**
 * The R run of a basic analysis over result tables ({@link ResultsModel}): before the analysis's own statements, the
 * script gets the path of each result table's data file under the table's title.
 */
class ResultContent extends RStatisticsRunner<ItemKind, BasicAnalysisItem, ExtendedItem> {

	private final DataTable2[] results;

	ResultContent(Node2<ItemKind, BasicAnalysisItem, ExtendedItem> state, DataTable2[] results) {
		super(state);
		this.results = results == null ? new DataTable2[0] : results;
	}

	@Override
	protected void writeScript(ReportWriter content, boolean isForExecution) throws Exception {
		if (isForExecution) {
			for (DataTable2 result : results) {
				Resource file = writeDataFile(result);
				content.writeValue(result.getTitle(), file.getPath());
			}
		}
		super.writeScript(content, isForExecution);
	}
}
