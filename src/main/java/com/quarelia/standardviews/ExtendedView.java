/*
 * A styled shape whose geometry is whatever ShapeItem is stored in extra, rather than anything
 * computed from its value.
 */
package com.quarelia.standardviews;

public class ExtendedView extends StyledShape {

    public ShapeItem extra;

    public ExtendedView(Object thisObject, StyleBlender blender) {
        super(thisObject, blender);
    }

    public ExtendedView(Object thisObject, StyleBlender blender, ShapeItem f) {
        this(thisObject, blender);
        this.extra = f;
    }

    @Override
    protected ViewNode newInstance() {
        // Copies keep value and combiner but not extra, so getGeometry on a copy returns null
        // until extra is set again.
        return new ExtendedView(value, combiner);
    }

    @Override
    public ShapeItem getGeometry() {
        return this.extra;
    }
}
