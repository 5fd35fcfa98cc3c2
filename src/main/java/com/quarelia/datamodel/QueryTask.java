/*
 * Tokenises the first input. A TokenisedWriter bound to the main output receives what executeQuery
 * reads from input 0, with a ComparatorFactory built from the same options, under limit and the
 * given task node.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import java.util.Map;

public class QueryTask extends AbstractQueryRunner<TokeniseOptions> {

	public QueryTask(ExecutionContext2<TokeniseOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String,Output2> outputs, Grid limit, TaskNode taskNode) throws Exception {
		String marker = com.quarelia.dm.TokenisedWriter.getSharedValue();
		ComparatorFactory comparatorFactory = new ComparatorFactory(sourceContext.getOptions2());

		Output2 mainOutput = outputs.get(sourceContext.getItemSource().keyFor(sourceContext.getOptions2()));
		com.quarelia.dm.TokenisedWriter valueWriter = new com.quarelia.dm.TokenisedWriter(sourceContext.getOptions2(), mainOutput, sourceContext.getClock());
		AbstractExecutor.executeQuery(sourceContext.fields.getChunkProviderForInput(0), comparatorFactory, valueWriter, limit, taskNode);
		// Writes out what the writer still holds once the query has finished; this is skipped if
		// executeQuery throws.
		valueWriter.flushValues();
		if (marker == null) {
			Bean.setStrings(new String[5]);
		}

		return null;
	}
}
