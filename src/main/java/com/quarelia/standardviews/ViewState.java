package com.quarelia.standardviews;

import com.quarelia.util.ValueUtils;

import java.awt.Point;
import java.awt.Rectangle;

public class ViewState extends LabelPlacement {
    public Rectangle bounds;
    public Point origin;
    public Point anchor;

    /** Whether the view keeps its place: it is not split from the view menu; not unless set. */
    public boolean fixed;

    /** The shared state marker that the spanning forest builder tests; unset (null) until something sets it. */
    private static String state;

    public static String getState() {
        return state;
    }

    public ViewState(Object person, StyleBlender blender) {
        super(person, blender);
    }

    @Override
    protected ViewNode newInstance() {
        ViewState other = new ViewState(value, combiner);
        if (bounds != null) other.bounds = new Rectangle(bounds);
        if (origin != null) other.origin = new Point(origin);
        if (anchor != null) other.anchor = new Point(anchor);
        return other;
    }

    @Override
    public Point getLocation() {
        return origin;
    }

    @Override
    public Rectangle getTextBounds() {
        return bounds;
    }

    public static boolean isEqual(ViewState a, ViewState b) {
        return ValueUtils.equalObjects(
                IncludeExcludeShape.getShapeFor(a, a.value),
                IncludeExcludeShape.getShapeFor(b, b.value))
                && ValueUtils.equalObjects(a.bounds, b.bounds)
                && ValueUtils.equalObjects(a.origin, b.origin)
                && ValueUtils.equalObjects(a.anchor, b.anchor);
    }
}
