/*
 * A PanelLayout that always reports itself visible and dirty, and whose compact view is a new
 * RotatedLabelNode holding a back reference to this node.
 */
package com.quarelia.standardviews;

class RotatedToggleNode extends PanelLayout {
    
    RotatedToggleNode(int col, int row, int scrollCol, int scrollRow, boolean useScrollBars) {
        super(col, row, scrollCol, scrollRow, useScrollBars);
    }
    @Override
    public ChartView2 createCompactView() { return new RotatedLabelNode(this); }
    @Override
    public boolean isAlwaysVisible(boolean test) { return true; }
    @Override
    public boolean isDirty() { return true; }
}
