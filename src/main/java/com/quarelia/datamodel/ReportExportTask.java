/*
 * Runs a report request built from the geocode options over the records of the first input, and
 * writes the selected default columns to the output for this item source.
 * AbstractExecutor.executeQuery drives the input with the row-limit grid and task node. After
 * that, the runner's apply step receives the same output.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Map;

import com.quarelia.util.TaskNode;

public class ReportExportTask extends AbstractQueryRunner<GeocodeOptions> {
    public ReportExportTask(ExecutionContext2<GeocodeOptions> context) {
        super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs2, Grid limit, TaskNode task) throws Exception {
		GeocodeOptions options = sourceContext.getOptions2();
		Output2 output2 = outputs2.get(sourceContext.getItemSource().keyFor(options));

		final ServiceDefinition serviceDefinition = options.reportOptions.buildRequest();
		final ArrayList fieldsToOutput = new ArrayList<>(serviceDefinition.getDefaults(options.reportOptions).values());
		RecordIdBlock recordIdBlock = new RecordIdBlock(sourceContext.fields.getChunkProviderForInput(0));
		FieldOrderComparator recordBlockLookup = new FieldOrderComparator(false, fieldsToOutput, true, true);
		AbstractRowLoader processor = serviceDefinition.createRunner(
				options.reportOptions,
				sourceContext
				);
		
		ColumnSelectingProcessor recordWriter = new ColumnSelectingProcessor(
				false,
				new ArrayList<>(serviceDefinition.getDefaults(options.reportOptions).values()),
				output2,
				processor
				);
		
		try {
			AbstractExecutor.executeQuery(recordIdBlock, recordBlockLookup, recordWriter, limit, task);
			processor.apply(output2);

			return null;
		} catch (Exception e) {
			// wrapException returns its argument, so the exception is rethrown unchanged.
			throw wrapException(e);
		}
		
	}
	
    private static Exception wrapException(Exception ex){
        return ex;
    }



}
