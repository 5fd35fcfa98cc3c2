/*
 * A scrollable PanelLayout, always dirty, whose compact view is a new PieChartView and whose
 * isAlwaysVisible returns the flag it is given.
 */
package com.quarelia.standardviews;

class ToggleNode extends PanelLayout {
    ToggleNode(int col, int row, int scrollCol, int scrollRow, boolean useScrollBars) {
        super(col, row, scrollCol, scrollRow, useScrollBars);
    }
    @Override
    public ChartView2 createCompactView() { return new PieChartView(); }
    @Override
    public boolean isScrollable() {return true; }
    @Override
    public boolean isAlwaysVisible(boolean test) { return test; }
    @Override
    public boolean isDirty() { return true; }
}
