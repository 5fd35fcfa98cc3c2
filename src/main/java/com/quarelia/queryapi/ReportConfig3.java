package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;

import java.util.ArrayList;

/**
 * Runs the header query of one axis of a grid query: fetches the axis's header rows within its range, adds the
 * difference and summary rows, and fills in the axis output with the headers and their schema.
 */
public class ReportConfig3 {

	private final AxisResult axis;
	private final QueryInput input;

	public ReportConfig3(AxisResult axis, QueryInput input) {
		this.axis = axis;
		this.input = input;
	}

	public void run(GridAxisOutput output) throws RestApiException, QueryException {
		final AbstractQueryBuilder builder = axis.hasDifferences ? new HeaderDiffEvaluator(axis, input) : new RangedRecordsQuery(axis, input);
		output.headers = new RowExpander(axis).expandRows(builder.fetchRows(axis.spec.range, axis.model.getLimit()));
		final ArrayList<SchemaField> fields = builder.getFields(axis.model.getSession());
		output.headersSchema = fields == null ? null : new ArrayList<Column3>(fields);
	}
}
