/*
 * Builds and runs a query that returns the records of a grouped result, optionally limited to a
 * row range. The constructor turns the input's measure values into a filter, which buildInput
 * later applies when sorting the root aggregate. fetchRows wraps that tree in a range node when a
 * range is given, simplifies it and runs it with the row limit.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

public class RangedRecordsQuery extends AbstractQueryBuilder {

	private final Filter2 lookupResult;
	
	public RangedRecordsQuery(AxisResult executor, QueryInput input) {
		super(executor, input, false);

		// A filter that accepts everything is not kept
		Filter2 filter = null;
		if (input.measureValues != null && !input.measureValues.isEmpty()) {
			filter = buildFilter(input.measureValues, ErrorMode.FAIL);
			if (filter != null && filter.acceptsAll())
				filter = null;
		}
		this.lookupResult = filter;
					
	    if (matchedGrouping != null) {
	    	QueryMeasure m = matchedGrouping.sequence.stream().map(t->(QueryMeasure)t).filter(t->ValueUtils.equalObjects(t.name, matchedValue)).findFirst().orElse(null);
	    	// The grouping must contain a measure whose name equals matchedValue; if none does,
	    	// construction fails with IllegalStateException.
	    	if (m==null)
	    		throw new IllegalStateException();
	    	
	    	BeanUtils3.getField(QueryMeasure.class, m, input.sourceTable);
	    }
	}
	

	@Override
	public ArrayList<ArrayList<Object>> fetchRows(Range range, Long limit) throws RestApiException, QueryException {
		// With no groupings the result is a single row holding only an AllMarker, and no query is
		// run.
		if (groupingCount == 0)
			return emptyRecords();
		
		QueryNode query = buildInput();
		if (range != null) {
    		RangeOperation rangeNode = new RangeOperation();
    		rangeNode.input = query;
    		rangeNode.range = (Range) range.get();
    		query = rangeNode;
		}
		
		query = TreeSimplifier.simplify(query);

		return runQuery(query, limit).records;
	}

    private QueryNode buildInput() {
    	
		AggregateQuery full = buildRootQuery(); 
		SortQuery sorted = buildQuery(full, lookupResult, null);
		
		// Without sorts the unsorted root aggregate is returned directly, and the sort query built
		// just above goes unused.
		if (sorted.sorts.isEmpty())
			return full;

		QueryNode fields = FieldMapper.buildFieldMapping(full, sorted);

		return fields;
	}
	
	private static ArrayList<ArrayList<Object>> emptyRecords() {
		ArrayList<Object> row0 = new ArrayList<>();
		row0.add(new AllMarker());
		ArrayList<ArrayList<Object>> records = new ArrayList<>();
		records.add(row0);
		return records;
	}

}
