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
		String marker = SharedValueWriter.getMarker();
		ComparatorFactory comparatorFactory = new ComparatorFactory(sourceContext.getOptions2());

		Output2 mainOutput = outputs.get(HandlerType.BOTH_SOURCES.getKey(sourceContext.getOptions2()));
		SharedValueWriter valueWriter = new SharedValueWriter(sourceContext.getOptions2(), mainOutput, sourceContext.getClock());
		AbstractExecutor.executeQuery(sourceContext.fields.getChunkProviderForInput(0), comparatorFactory, valueWriter, limit, taskNode);
		valueWriter.flushValues();
		if (marker == null) {
			Bean.setStrings(new String[5]);
		}

		return null;
	}
}
