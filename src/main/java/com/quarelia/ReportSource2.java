package com.quarelia;

import com.quarelia.dm._legacy.QueryResult;

/**
 * A report model made from the result of a data source's query ({@link QueryResult#toReport()}): it keeps the result
 * whose columns it reports. Not the server's driver-upload outcome ({@link ReportSource}).
 */
public class ReportSource2 extends ReportModel {

	/** The query result that the report was made from. */
	public final QueryResult result;

	public ReportSource2(QueryResult result) {
		super();
		this.result = result;
	}
}
