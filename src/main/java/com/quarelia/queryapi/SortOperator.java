/*
 * Query step that orders the table produced by the previous step according to a SortQuery's sort
 * entries. execute builds the previous step's table while timing it, passes it to sortRecords,
 * adds the sort time to the progress statistics and wraps the sorted view for downstream steps.
 * sortRecords uses a comparator that honours explicit value orders when any entry has one. The
 * class also holds a single static marker string.
 */
package com.quarelia.queryapi;

import com.quarelia.DataTable2;
import com.quarelia.MultiColumnComparator;
import com.quarelia.Node;
import com.quarelia.SortedView;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class SortOperator extends TimedQueryStep<SortQuery, TableQuery2> {

	SortOperator() {
		super(SortQuery.class, TableQuery2.class);
	}

	@Override protected TableQuery2 execute(SortQuery query, TableQuery2 lastStep, FieldList downstreamFields, ProgressMonitor<Progress> progress, QueryDefinition definition) {
		// A missing or empty sort list passes the previous step through untouched, with no timing
		// or progress report.
		if (query.sorts == null || query.sorts.isEmpty())
			return lastStep;
		FieldList fields = lastStep.getRelation();
		DataTable2 table = timeExecution(lastStep, query, progress, definition);
		long sortStart = System.currentTimeMillis();
		table = sortRecords(query, fields, table);
		progress.getAdditional().sortTime += System.currentTimeMillis()-sortStart;
		progress.report(lastStep.getValueType());
		return new TableQuery3(downstreamFields, table, progress);
	}
	
	public static DataTable2 sortRecords(SortQuery query, FieldList fields, DataTable2 table) {
		// Use a custom comparator where explicit value orders are given
		DataTable2 sorted;
		if (query.sorts.stream().anyMatch(t->t.order!=null)) {
			ArrayList<List<Object>> keys = new ArrayList<>(Collections.nCopies(table.rowCount(), null));
			query.sorts.stream().filter(t->t.order!=null).forEach(entry -> {
				int 	column = fields.getNames().indexOf(entry.inputField);
				Node 	node = table.getColumn(column).getNode();
				List 	order = entry.order;
		        // Order values are converted to the column's numeric type so they compare like the
		        // stored values. For example, [1, 2.5, null] for a LONG column becomes [1L, 2L,
		        // null].
		        if (node.getType() == TypeTokens.LONG) {
			        	order = (List) order.stream().map(t->t==null?null:((Number)t).longValue()).collect(Collectors.toList());
			        } else
			        if (node.getType() == TypeTokens.DOUBLE) {
			        	order = (List) order.stream().map(t->t==null?null:((Number)t).doubleValue()).collect(Collectors.toList());
			        }
		        
				keys.set(column, Objects.requireNonNull(order));
			});
			MultiColumnComparator c = new SortKeyComparator(table, keys);
			List<TableSort> sortEntries = query.sorts;
			String[] columns = new String[sortEntries.size()];
			boolean[] directions = new boolean[sortEntries.size()];
			int i=0;
			while (i<sortEntries.size()) {
				TableSort entry = sortEntries.get(i);
				columns[i] = entry.inputField;
				// true marks ascending; any other direction value, including null, yields false.
				directions[i] = entry.direction==SortDirection.ASCENDING;
				i++;	
			} 
			// SortKeyComparator receives the per-column explicit orders gathered above.
			sorted = new SortedView(table, columns, directions, null, false, c);
		} else {
			// Without explicit orders a plain MultiColumnComparator over the table is used, and
			// the column and direction arrays are built as in the branch above.
			MultiColumnComparator c = new MultiColumnComparator(table);
			List<TableSort> sortEntries = query.sorts;
			String[] columns = new String[sortEntries.size()];
			boolean[] directions = new boolean[sortEntries.size()];
			int i=0;
			while (i<sortEntries.size()) {
				TableSort entry = sortEntries.get(i);
				columns[i] = entry.inputField;
				directions[i] = entry.direction==SortDirection.ASCENDING;
				i++;	
			} 
			sorted = new SortedView(table, columns, directions, null, false, c);
		}

		
		return sorted;
	}
	
	// Static init

	public static void setMarker(String marker) {
		// Replaces the class-wide marker shared by all callers; getMarker returns the last value
		// set.
		SortOperator.marker = marker;
	}

	public static String getMarker() {
		return marker;
	}

	private static String marker;
	
	static {
		if (getMarker() !=null) {
			setMarker("");
		}
	}
}
