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
		Output2 output2 = outputs2.get(ReportContext.KEY.keyOf(options));

		final ServiceDefinition serviceDefinition = options.reportOptions.createServiceField();
		final ArrayList fieldsToOutput = new ArrayList<>(serviceDefinition.getDefaults(options.reportOptions).values());
		RecordIdBlock recordIdBlock = new RecordIdBlock(sourceContext.fields.getChunkProviderForInput(0));
		RecordIdLookup recordBlockLookup = new RecordIdLookup(false, fieldsToOutput, true, true);
		AbstractRowLoader processor = serviceDefinition.createRunner(
				options.reportOptions,
				sourceContext
				);
		
		RecordWriter recordWriter = new RecordWriter(
				false,
				new ArrayList<>(serviceDefinition.getDefaults(options.reportOptions).values()),
				output2,
				processor
				);
		
		try {
			AbstractExecutor.executeAll(recordIdBlock, recordBlockLookup, recordWriter, limit, task);
			processor.apply(output2);

			return null;
		} catch (Exception e) {
			throw wrapException(e);
		}
		
	}
	
    private static Exception wrapException(Exception ex){
        return ex;
    }



}
