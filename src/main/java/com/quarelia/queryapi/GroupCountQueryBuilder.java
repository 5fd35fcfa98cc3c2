/*
 * Counts the records for each value of the first grouping and returns them as a list of
 * GroupedValue in the order set by that grouping's sorts. getRecordCounts wraps the root query in
 * an aggregate that groups on the first grouping and adds a record count. queryGroups then builds
 * a second query over the source table with the same grouping, lets addSorts attach any sort
 * measures, and filters it when the filter on measure values is not simple. If sorting added no
 * measures, the count query is sorted directly; otherwise it is joined with that query and
 * projected. fetchRows is not supported.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.List;

public class GroupCountQueryBuilder extends AbstractQueryBuilder {

	public GroupCountQueryBuilder(QueryContext4 context, int rowOption, Axis horizontalInput, QueryInput queryParams, boolean parallelQueries) {
		super(new AxisResult(context, rowOption, horizontalInput, queryParams, new GridAxisOutput(), parallelQueries), queryParams, false);
	}

	/**
	 * Always throws, so callers must use getRecordCounts instead.
	 */
	@Override
	public ArrayList<ArrayList<Object>> fetchRows(Range range, Long rowLimit) {
		// query builder does not get values
		throw new UnsupportedOperationException();
	}

	/**
	 * Get the total number of records, grouped by the first grouping.
	 */
	public List<GroupedValue> getRecordCounts() throws RestApiException, QueryException {
	
		// without groupings there is nothing to count
		if (groupingCount == 0)
			return new ArrayList<GroupedValue>(0);

		// The first grouping of the root query is read below, so this relies on the groupingCount
		// check above.
		AggregateQuery baseQuery = buildRootQuery();

		AggregateQuery finalQuery = new AggregateQuery();
		finalQuery.input = baseQuery;
		Grouping firstGrouping = baseQuery.groupings.get(0);
		// Groups on the first grouping's output name, read as an input field of the same name, so
		// each distinct value gives one row.
		finalQuery.groupings.add( Grouping.forFieldNamed(firstGrouping.name, firstGrouping.name) );
		// The count measure reads no field and so counts whole records; the result columns are
		// read back in queryGroups.
		finalQuery.measures.add( QueryMeasure.fieldMeasure(null, MeasureFunction.RECORD_COUNT, constants[1]) );
		
		return queryGroups(finalQuery);
		
	}

	private List<GroupedValue> queryGroups(AggregateQuery baseQuery) throws RestApiException, QueryException {

		// build a query containing only my grouping structure
		AggregateQuery groupingsQuery = new AggregateQuery();
		groupingsQuery.input = SourceFieldTableBuilder.create();
		// The name comes from the count query so that the join can match its grouping column,
		// while the input field and type come from the spec.
		Grouping grouping = new Grouping();
		grouping.inputField = this.spec.groupings.get(0).inputField;
		grouping.name = baseQuery.groupings.get(0).name;
		grouping.type = this.spec.groupings.get(0).type;
		// Only histogram groupings carry an interval and date unit; other types keep the defaults
		// of a new Grouping.
		if (grouping.type == GroupingType.HISTOGRAM) {
			grouping.histogramInterval = this.spec.groupings.get(0).histogramInterval;
			grouping.dateUnit = this.spec.groupings.get(0).dateUnit;
		}
		groupingsQuery.groupings.add(grouping);
		
		SortQuery sortQuery = new SortQuery();
		// Recorded before addSorts so that hasAggs below can tell whether sorting needed extra
		// measures.
		int measureCount = groupingsQuery.measures.size();
		addSorts(groupingsQuery, sortQuery, 0, null);
		
		// add filters
		Filter2 filter = findFilter();
		// Only a filter that is not simple is applied here, as a record filter placed between the
		// source table and the groupings query.
		if (filter != null && filter.isSimple() == false) {
			RecordFilterQuery f = new RecordFilterQuery();
			f.input = groupingsQuery.input;
			f.filter = filter;
			groupingsQuery.input = f;
		}

		// if sorting added no measures, sort the base query directly; otherwise join it with the groupings query
		boolean hasAggs = groupingsQuery.measures.size() > measureCount;
		SingleInputOperation resultQuery;
		// With no sort measures, the sort needs nothing beyond the grouping values that the count
		// query already has.
		if (!hasAggs) {
			resultQuery = sortQuery;
			sortQuery.input = baseQuery;
		} else {
			BinaryQuery join = buildJoin(groupingsQuery);
			join.left = baseQuery;
			join.right = groupingsQuery;
			sortQuery.input = join;
			// The sort over the join is simplified first, and the mapping then keeps only the
			// grouping columns and the constants[0] column, which drops the sort measures.
			QueryNode tempGroupings = TreeSimplifier.simplify(sortQuery);
			MappedQuery mq = new MappedQuery();
			mq.includeAllInputFields = false;
			for (Grouping mapping : baseQuery.groupings) {
				mq.mappings.add( new FieldMapping(mapping.name, mapping.name) );
			}
			mq.mappings.add( new FieldMapping(constants[0], constants[0]) );
			mq.input = tempGroupings;
			resultQuery = mq;
		}

		// A null row limit is passed, so every group is returned.
		TableQueryOutput output = runQuery((QueryNode) resultQuery, (Long) null);
		if (output.rowCount() == 0)
			return new ArrayList<GroupedValue>(0);
		
		// The value column is located by name, but the count is read from the fixed position 1.
		int nameIndex = indexOfField(output, baseQuery.groupings.get(0).name);
		int valueIndex = 1;
		List<GroupedValue> ret = new ArrayList<GroupedValue>(output .rowCount());
		// For example, a record ["east", 12] becomes GroupedValue("east", 12); going through
		// Number accepts any numeric type of count.
		for (ArrayList<Object> record : output.records)
			ret.add( new GroupedValue(record.get(nameIndex), ((Number) record.get(valueIndex)).longValue() ) );
		return ret;
	}

	/**
	 * Returns null when there are no measure values or when the built filter is simple;
	 * ErrorMode.FAIL is passed to buildFilter.
	 */
	private Filter2 findFilter() {
		// add filters
		if (queryParams.measureValues == null || queryParams.measureValues.isEmpty())
			return null;
		Filter2 filter = buildFilter(queryParams.measureValues, ErrorMode.FAIL);
		if (filter != null && filter.isSimple())
			filter = null;
		return filter;
	}

	/**
	 * Searches the schema fields in order and returns the first whose name matches; an absent name
	 * throws IllegalStateException with constants[2] as the message prefix.
	 */
	private int indexOfField(TableQueryOutput output, String name) {
		for (int i = 0; i < output.schema.fields.size(); i++)
			if (ValueUtils.equalObjects(output.schema.fields.get(i).name, name))
				return i;
		throw new IllegalStateException(constants[2] + name);
	}

	private static final String[] constants;

	static {
		// decode the packed string table
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 41;
					break;
				}
				chars[j] = (char) (chars[j] ^ (101 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		constants = decoded;
	}
}
