/*
 * Decides whether a change event requires the sorted view to be rebuilt, and does so. filter
 * classifies the event, reapplies the owner's current sort keys, derives the view through the
 * superclass, then on a change recomputes the background, propagates upward and marks the result
 * unfiltered.
 */
package com.quarelia.standardviews;

import com.quarelia.BindingSink;
import com.quarelia.ChangeEvent2;
import com.quarelia.CoreProperties;
import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.SortedView;
import com.quarelia.ViewProperties;

class FilterRefresher extends SortedView {
	
	final ColumnSortState owner;
	
    FilterRefresher (ColumnSortState owner, DataTable2 parent, String[] keyFieldNames, boolean[] isAscendingOrder, BindingSink sink) {
    	super(parent, keyFieldNames, isAscendingOrder, sink);
		this.owner = owner;
	}

	@Override public ChangeEvent2 filter (ChangeEvent2 ce) {
		// Dev info
		if (owner.recentEvents.size() > 100) {
			owner.recentEvents.remove(0);
		}
	    owner.recentEvents.add(ce+"");

    	// Selection only counts for selection-sensitive views, and then when the event touches
    	// this panel's selection or affects its breakdowns.
    	boolean isSelectionChange = owner.view.isSelectionSensitive()
    		&& (ce.affects((Property)StandardViews.selection, (PanelSource)null, owner.view.getPanelKey())
    			|| owner.view.breakdowns.isAffectedBy(ce));
    	
		boolean isFilterChange = ce.isDataChange()
			|| ce.affects((Property)CoreProperties.filter, (PanelSource)null, owner.view.getPanelKey())
			|| isSelectionChange
			|| ce.affects((Property)StandardViews.sortOrder, (PanelSource)null, owner.view.getPanelKey())
			|| ce.affects((Property)ViewProperties.layout, (PanelSource)null, owner.view.getPanelKey())
			|| ce.hasFlag(FilterFlags.rows)
			|| ce.hasFlag(FilterFlags.fields)
			;
		
		if (isFilterChange) {
			owner.invalidate();
			SortSpec z = owner.getSortSpec();
			int[] cols = z.columns;
			boolean[] dir = z.ascending;
			// From here the decision rests on what applySortKeys returns, which can turn a
			// detected change back to false; only the stale-breakdown case below forces it true
			// again.
			isFilterChange = applySortKeys(cols, dir, false, false);

			// if the selection has changed and the breakdowns are stale, force a refresh
			if (isSelectionChange && !owner.view.breakdowns.isUpToDate()) {
				isFilterChange = true;
			}
		}

		// Runs for every event, with the final flag deciding whether the derived view is rebuilt.
		ChangeEvent2 result = super.deriveView(ce, isFilterChange);

		if (isFilterChange) {
			// recompute background
			owner.view.recomputeBackground();
			
			// Propagate the change upstairs
			owner.propagateChange(false);
			
			// Indicate filter has no effect
			result.markUnfiltered();
		}
		
		return result;
	}
		
}
