/*
 * A BarChartView tied to a StretchedView owner that always reports itself as non-empty.
 */
package com.quarelia.standardviews;

class ReadOnlyViewState extends BarChartView {
    
    final StretchedView owner;

    ReadOnlyViewState(StretchedView owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean isEmpty() {
        return false;
    }
}
