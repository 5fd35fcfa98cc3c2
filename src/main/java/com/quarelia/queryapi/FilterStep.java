/*
 * Runs the filter stage of a record filter query over the table produced by the previous stage and
 * returns a new table query restricted to the matching rows. The filter is converted into a bit
 * set over the timed source table and then wrapped as a row selection. The time spent converting
 * is added to the monitor's elapsed total before progress is reported. A query without a filter
 * passes its input through untouched.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;
import com.quarelia.bean.restapi.RestApiException;

/**
 * Query step that applies the filter of a record filter query to the rows of the source table.
 */
class FilterStep extends TimedQueryStep<RecordFilterQuery, TableQuery2> {
	FilterStep() {
		super(RecordFilterQuery.class, TableQuery2.class);
	}

	@Override
	protected TableQuery2 execute(RecordFilterQuery q, TableQuery2 sval, FieldList fields, ProgressMonitor<Progress> monitor, QueryDefinition executionContext)  {
		if (q.filter == null) {
			// Returns the input as is, without timing it, converting anything or reporting
			// progress.
			return sval;
		}

		DataTable2 context = timeExecution(sval, q, monitor, executionContext);

		// Timing starts after timeExecution, so elapsedMillis covers only filter conversion and
		// building the row selection.
		long start = System.currentTimeMillis();
		AbstractCachedBitSet filterBitSet;
		try {
			filterBitSet = new FilterConverter(context).convert(q.filter);
		} catch (RestApiException e) {
			// Dumps the query to standard error before the conversion failure is rethrown as an
			// unchecked exception with the cause attached.
			q.dump(System.err);
			throw new IllegalStateException(errorMessage, e);
		}

		RowSelection2 reinterpretedFilterBitSet = RowSelection2.fromIndexSource(context, filterBitSet);

		// Adds to the running total, so several filter stages that share one monitor add their
		// times together.
		monitor.getAdditional().elapsedMillis += System.currentTimeMillis() - start;
		monitor.report(sval.getValueType());

		return new TableQuery3(fields, reinterpretedFilterBitSet, monitor);
	}

	private static final String errorMessage;

	static {
		// each character is XOR-ed with a key cycling over seven values
		char[] chars = "".toCharArray();
		int[] keys = {96, 8, 45, 125, 93, 122, 101};
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 102 ^ keys[i % 7];
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}


}
