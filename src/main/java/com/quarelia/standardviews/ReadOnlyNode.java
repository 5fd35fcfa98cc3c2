/*
 * A PanelLayout whose compact view is a new BarChartView on each call, which reports itself always
 * visible whatever the flag, and never dirty.
 */
package com.quarelia.standardviews;

class ReadOnlyNode extends PanelLayout {
    
    ReadOnlyNode(int col, int row, int scrollCol, int scrollRow, boolean useScrollBars) {
        super(col, row, scrollCol, scrollRow, useScrollBars);
    }
    @Override
    public ChartView2 createCompactView() { return new BarChartView(); }
    @Override
    public boolean isAlwaysVisible(boolean test) { return true; }
    @Override
    public boolean isDirty() { return false; }
}
