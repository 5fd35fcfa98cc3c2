/*
 * Panel layout variant that passes its value range, page size and wrap flag straight to its
 * parent, always reports itself dirty and always visible, and supplies a pie chart view bound to
 * itself as its compact view.
 */
package com.quarelia.standardviews;

class BoundedSpinner extends PanelLayout {

    BoundedSpinner(int initialValue, int min, int max, int pageSize, boolean allowWrap) {
        super(initialValue, min, max, pageSize, allowWrap);
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public boolean isAlwaysVisible(boolean client) {
        return true;
    }

    @Override
    public ChartView2 createCompactView() {
        return new PieChartViewWithOwner(this);
    }

}
