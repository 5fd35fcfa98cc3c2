/*
 * A stats panel that, when a condition holds for the table, computes its statistics only over rows
 * that pass two row filters at once. reuseOrCreate keeps an existing panel when matches finds
 * every constructor argument equal, and otherwise builds a new one. At stats time appendStats
 * resolves the predicate against the table and the row filter key. If the predicate holds, it
 * narrows the table to a temporary row selection, lets the superclass build the text, and then
 * disposes of the selection.
 */
package com.quarelia.standardviews;

import com.quarelia.AndExpression;
import com.quarelia.ArrayPreference;
import com.quarelia.DataTable2;
import com.quarelia.ExactRestriction;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.RowFilter;
import com.quarelia.RowSelection2;
import com.quarelia.bean.StringList;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.StatsPanel;
import com.quarelia.util.IntSets;

import java.util.List;

public class GraphStatsPanel extends StatsPanel {

    /**
     * Indices handed to RowFilter; a row is kept only if both filters select it.
     */
    private final int firstIndex, secondIndex;
    private final Key2 filter;
    private ExactRestriction<Boolean> predicate;

    public GraphStatsPanel(final SessionView viewer, final Key2 row_filter, final NodeProperty preferenceKey,
                           final ArrayPreference<StringList> preference, final int firstIndex, final int secondIndex,
                           final ExactRestriction<Boolean> predicate) {
        super(viewer, preferenceKey, preference);
        this.filter = row_filter;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.predicate = predicate;
    }

    public boolean matches(final SessionView viewer, final Key2 rowFilter, final NodeProperty preferenceKey,
                           final ArrayPreference<StringList> preference, final int firstIndex, final int secondIndex,
                           final ExactRestriction<Boolean> predicate) {
        // The predicate is compared by reference, so an equal but distinct predicate object forces
        // a new panel.
        return super.matches(viewer, rowFilter, preferenceKey, preference) &&
               this.firstIndex == firstIndex &&
               this.secondIndex == secondIndex &&
                 this.predicate == predicate;
    }
    
    public static GraphStatsPanel reuseOrCreate(final GraphStatsPanel oldInstance, 
                                                final SessionView viewer, final Key2 row_filter, final NodeProperty preferenceKey,
                                                final ArrayPreference<StringList> preference, final int firstIndex, final int secondIndex,
                                                final ExactRestriction<Boolean> predicate) {
        return oldInstance != null && oldInstance.matches(viewer, row_filter, preferenceKey, preference, firstIndex, secondIndex, predicate) ?
                oldInstance : new GraphStatsPanel(viewer, row_filter, preferenceKey, preference, firstIndex, secondIndex, predicate);
    }
        
    
    @Override
    protected void appendStats(DataTable2 dataTable, final int nRows, final List<String> filterNames, final List<String> filterExpressions,
                                     final StringBuilder sb, final String suffix) {
        
        final DataTable2 filtered;
        
        // When the predicate is false, the full table is used unchanged and there is nothing to
        // dispose of.
        if (predicate.resolve(dataTable, filter)) {
            final AndExpression expression = new AndExpression();
            expression.add(new RowFilter(dataTable, firstIndex));
            expression.add(new RowFilter(dataTable, secondIndex));
            // The AND of both filters yields a bitset of row indices. For example, if the filters
            // select rows {1,3,4} and {3,4,7}, the selection holds rows 3 and 4.
            filtered = new RowSelection2(dataTable, IntSets.fromBits(expression.getAllBits(dataTable)), false);
            dataTable = filtered;
        } else {
            filtered = null;
        }

        super.appendStats(dataTable, nRows, filterNames, filterExpressions, sb, suffix);
                
        // Disposed only after the superclass has read it, since the superclass works on the
        // narrowed table.
        if (filtered != null) filtered.dispose();
    }
}
