package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.util.TaskNode;

/** Runs the query of a data source's source bean ({@link BaseBean}) and gives its {@link QueryResult}. */
public class ReportQueryEngine {

	/** The source bean that is queried. */
	private final FieldValue source;

	public ReportQueryEngine(FieldValue source) {
		this.source = source;
	}

	/** Runs the query; with count set, it counts the rows. */
	public Object run(TaskNode task, boolean count) throws Exception {
		return QueryResult.query((BaseBean) source, task, count, null, false);
	}
}
