/*
 * Counts the rows a grouped result will produce, including subtotal rows for summarised groupings,
 * extra running-total rows and difference rows. countRows chooses the formula. Each term is the
 * number of distinct groups at a grouping depth, obtained through cachedCount. cachedCount runs
 * computeCount once per depth and keeps the result in the per-instance cache.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RowCountCalculator extends QueryLevel {

	private static final String[] STRINGS;

	static {
		// Decode the obfuscated string table
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\f';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 95;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 97;
						break;
					case 4:
						mask = 16;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 5;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (14 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= encodedLength)
				break;
			chunkLength = encoded.charAt(offset);
		}
		STRINGS = decoded;
	}

	public RowCountCalculator(AxisResult executor) {
		super(executor);
	}

	public long countRows() throws RestApiException, QueryException {
		if (isEmpty)
			return 1l;
		
		// Example: two groupings with 10 leaf groups, grouping 0 summarised (depth 0 counts as 1)
		// and 3 running-total records gives 10 + 1 + 2 = 13.
		if (spec.runningTotalRows != null) {
			// Running totals cannot be combined with difference rows; this throws
			// IllegalStateException when hasDifferences is set.
			checkValid();
			int rowCount = new GroupCountQueryBuilder(model, index, spec, new QueryInput(), ordered).getRecordCounts().size();
			if (rowCount == 0)
				return 0l;

			long count = cachedCount(groupingCount);
			if (anySummarised)
				for (int i=groupingCount-1; i>=0; i-- ) {
					if (spec.groupings.get(i).summarise)
						count += cachedCount(i);
				}
						
			// Add the running total rows beyond the first
			count += Math.max(0, rowCount-1);
			
			return count;
		}
			
		long count = cachedCount(groupingCount);
		if (anySummarised)
			for (int i=groupingCount-1; i>=0; i-- ) {
				if (spec.groupings.get(i).summarise)
					count += cachedCount(i);
			}
				
		// Adds one row for each leaf group beyond the first in its parent. With 10 groups at the
		// last depth and 4 at the depth above, 6 rows are added.
		if (hasDifferences)
			count += (cachedCount(groupingCount) - cachedCount(groupingCount-1));
		
		return count;
	}

	private void checkValid() {
		if (hasDifferences)
			throw new IllegalStateException(STRINGS[1]);
	}

	private long cachedCount(int groupingLevel) throws RestApiException, QueryException {
		Long count = cache.get(groupingLevel);
		if (count == null) {
			count = computeCount(groupingLevel);
			cache.put(groupingLevel, count);
		}
		return count;
	}
	
	/**
	 * Depth 0 means no groupings and so one grand row. Otherwise the rows of an aggregate over the
	 * first groupingLevel groupings are counted, under a node name suffixed with the depth.
	 */
	private long computeCount(int groupingLevel) throws RestApiException, QueryException {
		assert groupingLevel >= 0;
		assert groupingLevel <= groupingCount;

		// Base case
		if (groupingLevel == 0)
			return 1l;
		
		AggregateQuery query = buildGroupInput((List<Grouping>) (List) spec.groupings.subList(0, groupingLevel));
		return countRecords(query, name+STRINGS[2]+groupingLevel);
	}

	private AggregateQuery buildGroupInput(List<Grouping> groups) {
		return FilterBuilder.buildQuery(model, groups);
	}

	
	private long countRecords(QueryNode query, String name) throws RestApiException, QueryException {
		// Wrap query into an aggregate to count the rows

		if (query instanceof AggregateQuery && ((AggregateQuery)query).groupings.isEmpty())
			return 1l;

		// An aggregate without groupings yields exactly one row, so it is counted without running
		// a query. Otherwise a RECORD_COUNT measure over the query gives its row count in a single
		// cell.
		AggregateQuery aggregate = new AggregateQuery();
		aggregate.input = query;
		aggregate.measures.add(QueryMeasure.fieldMeasure(null, MeasureFunction.RECORD_COUNT, STRINGS[0]));

		ValueGrid grid = model.createNode((QueryNode) aggregate, name, (Long) null);
		// An empty grid is taken as zero rows.
		if (grid.rowCount()==0)
			return 0l;

		assert ( grid.columnCount() == 1 );
		assert ( grid.rowCount() == 1 );

		return ((Number) grid.cell(0, 0)).longValue();
	}

	private final Map<Integer, Long> cache = new HashMap<>();
	
}
