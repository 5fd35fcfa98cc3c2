/*
 * Holds the parameters of one reporting query and runs it through a client built from the
 * binding's source and format, returning the listed dimension values.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.List;

public class ReportQuery {

	private ReportBinding source;
	private long startTime;
	private long endTime;
	private long pageSize;
	
	private String filter;
	private Dimension[] fields;
	private String orderBy;

	public ReportQuery(final ReportBinding source, final long startTime, final long endTime, final long pageSize) {
		this.source = source;
		this.startTime = startTime;
		this.endTime = endTime;
		this.pageSize = pageSize;
	}
	
	public void setFilter(final String filter) {
		this.filter = filter;
	}
	
	/**
	 * Filter, fields and order are optional; any left unset is passed on as null.
	 */
	public void setFields(final Dimension... fields) {
		this.fields = fields;
	}
	
	public void setOrderBy(final String orderBy) {
		this.orderBy = orderBy;
	}

	public List<ConfigurableSetting> execute() throws IOException {
		// Arguments go out in the helper's order, with the filter between the start and end times.
		return DfaReportHelper.listDimensionValues(new DfaReportingClient(source.source, source.format), this.startTime, this.filter, this.endTime, this.pageSize, this.fields, this.orderBy);
	}
}
