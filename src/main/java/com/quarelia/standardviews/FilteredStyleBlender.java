/*
 * Style blender for a chart view that interpolates shape style only when the source and target are
 * equal as view states, and leaves shape fields untouched when a shape fades in or out. Text,
 * stroke and label paths behave as in StyleBlender.
 */
package com.quarelia.standardviews;

class FilteredStyleBlender extends StyleBlender {
    final AbstractChartView source;
    
    FilteredStyleBlender(final AbstractChartView source) {
        this.source = source;
    }
    
    @Override
    protected void interpolateShapeStyle(final RoundedRectangleView roundedRectangleView, final RoundedRectangleView roundedRectangleView2, final double n, final RoundedRectangleView roundedRectangleView3) {
        // When the two states differ, the destination's fill, border and label text are left as
        // they were.
        if (ViewState.isEqual((ViewState)roundedRectangleView, (ViewState)roundedRectangleView2)) {
            super.interpolateShapeStyle(roundedRectangleView, roundedRectangleView2, n, roundedRectangleView3);
        }
    }
    
    @Override
    protected void invertShapeStyle(final RoundedRectangleView roundedRectangleView, final double n, final RoundedRectangleView roundedRectangleView2) {
    }
    
    @Override
    protected void applyShapeScale(final RoundedRectangleView roundedRectangleView, final double n, final RoundedRectangleView roundedRectangleView2) {
    }
}
