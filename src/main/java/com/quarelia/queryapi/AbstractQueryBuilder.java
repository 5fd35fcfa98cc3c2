package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Base class for logic for extracting node and/or relation data via queries.
 */
public abstract class AbstractQueryBuilder extends QueryLevel {
	protected final QueryInput queryParams;
	private final boolean useSortList;
	/**
	 * The sequence-of-measures grouping matching the contextual source table, or null.
	 */
	protected final Grouping matchedGrouping;
	/**
	 * The measure value of the matched grouping, or null.
	 */
	protected final Object matchedValue;
	protected AbstractQueryBuilder(AxisResult executor, QueryInput queryParams, boolean useSortList) {
		super(executor);
		this.queryParams = queryParams;
		this.useSortList = useSortList;

		if (queryParams.sourceTable!=null && queryParams.sourceTable.isContextual()) {
			Grouping matchedGrouping = null;
			Object matchedValue = null;
			for (Grouping grouping : queryParams.groupings) {
				if (grouping.isSequenceOfMeasures() && ValueUtils.equalObjects(grouping.id, queryParams.sourceTable.sequenceId)) {
					matchedGrouping = grouping;
					matchedValue = queryParams.measureValues.get(matchedGrouping);
					if (matchedValue == null) {
						throw new IllegalStateException(strings[4]);
					}
					break;
				}
			}
			this.matchedGrouping = matchedGrouping;
			this.matchedValue = matchedValue;
		} else {
			this.matchedGrouping = null;
			this.matchedValue = null;
		}
	}
	protected final TableQueryOutput runQuery(QueryNode query, Long effectiveRowLimit) throws RestApiException,
			QueryException {
		return model.createNode(query, name+strings[1], effectiveRowLimit);
	}
	protected final SchemaFieldsQueryOutput runQuery(QueryNode query, TraceNode parentTrace) throws RestApiException {
		return model.createRelation(query, name+strings[0], parentTrace);
	}
	protected AggregateQuery buildRootQuery() {
		return FilterBuilder.buildQuery(model, spec.groupings);
	}
	/**
	 * Fetches the data for a set of records.
	 * @param range the range of records to fetch
	 * @param effectiveRowLimit an optional limit on the number of records to fetch, or null if no limit is necessary.
	 * @return the Query result
	 */
	public abstract ArrayList<ArrayList<Object>> fetchRows(Range range, Long effectiveRowLimit) throws RestApiException, QueryException;
	public final ArrayList<SchemaField> getFields(TraceNode parentTrace) throws RestApiException {
		if (groupingCount==0) {
			return null;
		} else {
			QueryNode query = buildRootQuery();
			SchemaFieldsQueryOutput relation = runQuery(query, parentTrace);
			return relation.fields;
		}
	}
	protected SortQuery buildQuery(AggregateQuery rootQuery, Filter2 preFilter, ArrayList<String> sortList) {
		QueryNode node = rootQuery;
		boolean addedGroupingToRoot = false;
		SortQuery sort = new SortQuery();
		for (int i=0; i<groupingCount; i++) {
			AggregateQuery groupingQuery = (AggregateQuery)rootQuery.copy();
			groupingQuery.groupings.subList(i+1, groupingQuery.groupings.size()).clear();
			addSorts(groupingQuery, sort, i, sortList);
			// optimization - the joins are only kept if some grouping query has a measure
			if (!groupingQuery.measures.isEmpty())
				addedGroupingToRoot = true;
			if (preFilter!=null && !preFilter.isSimple()) {
				// do the pre-filter before the grouping
				RecordFilterQuery filter = new RecordFilterQuery();
				filter.input = groupingQuery.input;
				filter.filter = preFilter;
				groupingQuery.input = filter;
			}
			BinaryQuery join = buildJoin(groupingQuery);
			join.left = node;
			join.right = groupingQuery;
			node = join;
		}
		if (!addedGroupingToRoot)
			// revert to simpler aggregate query if no grouping required
			node = rootQuery;
		sort.input = node;
		return sort;
	}
	protected void addSorts(AggregateQuery groupingQuery, SortQuery sort, int i, ArrayList<String> sortList) {
		AxisGrouping cmdGrouping = spec.groupings.get(i);
		Grouping grouping = groupingQuery.groupings.get(i);
		// add the actual sort
		{
			// sort by grouping measure value
			addSortMeasure(cmdGrouping.sort, groupingQuery, sort, i);
			if (useSortList && sortList.get(i)!=null)
				// use the explicitly given sort field
				sort.sorts.add(new TableSort(sortList.get(i), queryParams.sourceTable.direction));
			else {
				// sort by the source table measure
				addSortMeasure(queryParams.sourceTable, groupingQuery, sort, i);
			}
		}
		// default sort by grouping, in sequence order for sequence groupings
		List<Object> sequence = null;;
		if (grouping.type==GroupingType.SEQUENCE)
			sequence = grouping.sequence.stream().<Object>map(seq -> {
				if (seq instanceof QueryMeasure)
					return ((QueryMeasure)seq).name;
				else if (seq instanceof Grouping)
					return ((Grouping)seq).name;
				else
					throw new IllegalStateException();
			}).collect(Collectors.toList());
		sort.sorts.add(new TableSort(grouping.name, SortDirection.ASCENDING, sequence));
	}
	private void addSortMeasure(AxisGroupingSort sort, AggregateQuery groupingQuery, SortQuery sortQuery, int i) {
		if (sort==null)
			return;
		QueryMeasure measure = sort;
		boolean include = true;
		if (measure.isContextual()) {
			// contextual measure: only include if a grouping of the query is its sequence of measures
			Optional<Grouping> match = groupingQuery.groupings.stream()
					.filter(g -> {
				if (!g.isSequenceOfMeasures())
					return false;
				if (!Objects.equals(g.id, sort.sequenceId))
					return false;
				return true;
			})
			.findAny();
			include = match.isPresent();
		}
		if (include) {
			String measureName = model.escapeName(strings[3]+index+strings[2]+i);
			QueryMeasure sortQueryMeasure = new QueryMeasure();
			com.quarelia.bean.BeanUtils3.getField(QueryMeasure.class, measure, sortQueryMeasure);
			sortQueryMeasure.name = measureName;
			groupingQuery.measures.add(sortQueryMeasure);
			sortQuery.sorts.add(new TableSort(measureName, sort.direction));
		}
	}
	protected static BinaryQuery buildJoin(AggregateQuery groupingQuery) {
		BinaryQuery join = new BinaryQuery();
		join.criteria = new ArrayList<>();
		for (Grouping grouping : groupingQuery.groupings)
			join.criteria.add(new com.quarelia.queryapi.JoinCriteria(grouping.name, grouping.name));
		join.leftMismatches = true;
		join.matches = true;
		join.rightMismatches = false;
		return join;
	}
	protected Filter2 buildFilter(Map<Grouping, Object> filters, ErrorMode errorMode) {
		// replace contexts with the chosen value for the source grouping
		Map<Grouping, Object> resolvedFilters = FilterBuilder.resolveContextValues(model.getPlan(), filters);
		// build the filter
		Filter2 filter = new Filter2();
		filter.type = FilterType.AND;
		filter.filters = new ArrayList<>();
		for (Grouping key : resolvedFilters.keySet()) {
			Object testValue = resolvedFilters.get(key);
			if (testValue instanceof DifferenceMarker) {
				if (errorMode==ErrorMode.FAIL)
					throw new IllegalStateException();
				DifferenceMarker marker = (DifferenceMarker)testValue;
				if (errorMode==ErrorMode.BEFORE)
					testValue = marker.before;
				else
					testValue = marker.after;
			}
			filter.filters.add(FilterBuilder.buildEqualsFilter(key, testValue));
		}
		return filter;
	}
	// encoded string constants
	private static final String[] strings;
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = 15;
		int key = 65;
		boolean secondPart = false;
		int pos = -1;
		if (dataLength > 0) while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + segmentLength), key);
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
			} else if (!secondPart) {
				secondPart = true;
				data = "";
				dataLength = "".length();
				segmentLength = 5;
				key = 114;
				pos = -1;
			} else {
				break;
			}
		}
		strings = decoded;
	}
	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 31;
				break;
			case 2:
				mask = 34;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 105;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 108;
				break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
