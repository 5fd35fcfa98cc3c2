/*
 * Reads report-built source rows for a position and returns them as an ImportResult: no table
 * gives null, a table without a share is wrapped alone, and otherwise the table, its share and a
 * SegmentRows view over this reader are combined.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

public class PricedSegmentFactory extends SourceReader<SegmentSource> implements com.quarelia.dm.ResultRowProvider {

	public PricedSegmentFactory(com.quarelia.dm.ReportBuilder reportSource, FormatSettings formatOptions, Grid bounds) throws Exception {
		super(reportSource.buildReports(), formatOptions, bounds);
	}

	@Override
	public ImportResult toResult(Position2 context) throws Exception {
		final DataTable mainTable = readRows(context);
		if (mainTable == null)
			return null;
		
		final Double share = shareOf(context);
		if (share == null)
			return ImportResult.wrap(mainTable);

		// fall back to the total segment count when the context gives none
		Integer segmentIndex = countOf(context.next());
		if (segmentIndex == null)
			segmentIndex = segmentCount();

		// The factory passes itself in, so the rows view reads through this same source reader.
		SegmentRows rows = new SegmentRows(this, segmentIndex);
		
		return new ImportResult(mainTable, share, rows);
	}
}
