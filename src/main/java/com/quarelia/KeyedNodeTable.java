/*
 * A grouping view whose cells are KeyedTableValues renderers bound to this view, and whose stamps
 * count as equal when their index fields match.
 */
package com.quarelia;

public class KeyedNodeTable extends GroupingView {

    public KeyedNodeTable(final PositionInfo displayInfo, final Breakdown breakdown, final DataTable2 chartContext, final RenderContext rc) {
        // The -1 is passed as the fourth GroupingView argument, and GroupingView sets what it
        // means.
        super(displayInfo, breakdown, chartContext, -1, rc);
    }

    @Override
    protected boolean areEqual(final Stamp s1, final Stamp s2) {
        // Only index is compared, so two stamps that differ in any other field still count as
        // equal.
        return s1.index == s2.index;
    }

    @Override
    public CellRenderer createCell(final DataTable2 cellContext, final int index) {
        return new KeyedTableValues(cellContext, this);
    }

}
