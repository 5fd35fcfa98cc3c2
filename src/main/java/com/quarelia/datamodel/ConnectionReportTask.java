/*
 * Runs a report by handing it to the schema object from the report options, along with a cached
 * connection string, the clock and the progress node; the output is chosen by the Reports key.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

import java.util.Map;

public class ConnectionReportTask extends AbstractQueryRunner<SizmekOptions> {

	public ConnectionReportTask(ExecutionContext2<SizmekOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid limit, TaskNode node) throws Exception {
		SizmekOptions options = sourceContext.getOptions2();
		Output2 output = outputs.get(Reports.INSTANCE.keyFor(sourceContext.getOptions2()));
		String connection = StringCache.INSTANCE.get(options.connectionOptions);
		ReportSourceBase reportType = options.reportOptions.getSchema();
		reportType.execute(connection, options.reportOptions, output, sourceContext.getClock(), node);
		return null;
	}
}
