/*
 * Lists the items of a grouping column's appended options as one flat list. Each option gets its
 * own binding and view, and every item of that view is wrapped with the view's cell and a running
 * counter.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class GroupingAppendView extends ColumnView {
	
	public GroupingAppendView (PositionInfo groupIndex, Breakdown column, DataTable2 definition, RenderContext formatter) {
		super(groupIndex, column, definition, -1, formatter);
	}

	@Override public Cell createCell (DataTable2 d, int index) {
		return new ItemCell(d, index, this);
	}
	
	@Override public List<IndexedItem> buildItems() {
		String pendingValue = GroupingView.getPendingValue();
		ArrayList<IndexedItem> r = new ArrayList<IndexedItem>();
		// While GroupingView reports a pending value, only the first item of the first option is
		// built, so the list holds at most one entry.
		boolean recursingForPending = pendingValue!=null;
		int counter = 0;
		for (Breakdown appendingColumn : column.appendingOptions) {
			PropertyBinding appendingBinding = new PropertyBinding(definition, appendingColumn, null);
			ColumnView appendingColumnView = appendingColumn.createView(source, definition, appendingBinding);
			Cell cell = appendingColumnView.createCell(definition, index);
			for (IndexedItem ii : appendingColumnView.buildItems()) {
				// The counter runs across all options, so options with 2 and 3 items yield numbers
				// 0 through 4.
				IndexedItem2 ii2 = new IndexedItem2(context, counter, ii, cell);
				r.add(ii2);
				counter++;
				if (recursingForPending) break;
			}
			if (recursingForPending) break;
		}
		return r;
	}
}
