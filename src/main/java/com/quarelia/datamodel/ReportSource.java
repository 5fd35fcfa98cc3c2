/*
 * Reads report rows over a saved OAuth connection. The first read sets up the connection, the
 * report handler and a task, and starts that task once with an output wrapped around the base
 * reader's output. Each later read pulls rows from the task until it returns null, at which point
 * the task is released and its session closed.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TaskNode;

public class ReportSource extends AbstractReader<TwitterOptions> {

	@Override
	public DisplayValue merge(DisplayValue errors, DisplayValue warnings) {
		return reportReader.createCallback();
	}
	
    @Override
    protected ImportResult read(String sourceID, Position2 beginPosition, TaskNode node) throws Exception {
    	boolean result = FlaggedReportTaskFactory.isEnabled();
        if (!initialised) {
            reportOptions = context.getOptions2();
            // Only the first configured connection ID is used.
            connection = TwitterService.INSTANCE.getSavedConnection(context.getOAuthConfigLookup(), reportOptions.oauthOptions.oauthConnectionIds.get(0));
            AbstractReportHandler handler = reportOptions.reportOptions.getApiSchema();
            boolean streaming = handler.isStreaming();
            if (streaming)
                reportReader = handler.createPipeline(reportOptions.reportOptions, context);
            // with the flag set, the streaming pipeline is replaced by a plain reader
            if (!streaming || result)
                reportReader = handler.createReader(reportOptions.reportOptions, context);
			
			output = WorkflowRunner.ofSourceAppending(super.output);
			reportReader.run(connection, output, node);
            initialised = true;
        }

        DataTable itable = null;
		// Chosen by the built task's own descriptor rather than by the handler's streaming flag.
		if (reportReader.getDescriptor().isStreaming())
            itable = reportReader.readRows(beginPosition);
        else 
            itable = reportReader.loadRows(beginPosition);

        if (itable == null) {
            reportReader.release();
            reportReader.closeSession();
            return null;
        }
        
		return new ImportResult(itable, reportReader.getProgress(), reportReader.createCallback());
    }
	
    private TwitterOptions reportOptions;
    private TwitterOAuthConnection connection;
	private WorkflowRunner output;

	public ReportSource(ExecutionContext2<TwitterOptions> context) {
		super(context);
	}

	private AbstractServiceTask reportReader;
	private boolean initialised = false;

	@Override
	protected void close() {
		if (reportReader != null) {
			reportReader.reset();
		}
		if (output != null) {
			try {
				// A failure here is reported and printed but not rethrown, so close returns
				// normally.
				output.close();
			} catch (Exception e) {
				ErrorReporter3.reportCaught(e);
				e.printStackTrace();
			}
		}
	}

}
