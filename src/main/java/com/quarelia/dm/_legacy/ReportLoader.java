/*
 * Loads a report as a data table. It casts the source to a report request, turns the request's
 * optional date period into start and end times, downloads the rows through ReportClient with the
 * request's connection, campaigns, type, depth and fields, tags the table with its source and
 * wraps it in a ContextBinding.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.TimeZone;

public class ReportLoader implements Node3 {

	@Override
	public ContextBinding load(final FieldValue source, final TaskNode group, final Component parentContext, final FormatSettings staticContext) throws Exception {
		// Get the report request bean
		ReportRequest3 request = (ReportRequest3)source;
		// Check for date filtering
		long dateFrom = -1;
		long dateTo = -1;
		if(request.datePeriod != null) {
			// Convert the time range using the report client's time zone
			TimeZone zone = ReportClient.getTimeZone();
			dateFrom = request.datePeriod.getStartTime(zone);
			dateTo = request.datePeriod.getEndTime();
		}
		DataTable table = ReportClient.downloadItem(
				group, 
				staticContext, 
				request.connectionDetails, 
				request.campaigns, 
				dateFrom, 
				dateTo, 
				request.reportType, 
				request.reportDepth, 
				request.fields);
		
		// Links the table back to the request that produced it.
		table.setSource(source);
		
		return new ContextBinding(table);
	}

	@Override
	public Node3 getFactory() {
		// The loader serves as its own factory.
		return this;
	}

}
