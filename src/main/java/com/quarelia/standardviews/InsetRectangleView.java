/*
 * A label view anchored to a shape found in the model by a two-key path. When inset is true, the
 * text box is the anchored shape's bounds shrunk by 5 pixels on every side and the location is
 * fixed at the origin. Otherwise the location comes from the superclass, which rounds the shape's
 * centroid.
 */
package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;
import java.util.List;

public class InsetRectangleView extends ShapeAnchoredView {

	public final boolean inset;

	public InsetRectangleView(Object value, StyleBlender anchor, Object keyAbove, Object keyBelow, boolean inset) {
		this(value, anchor, new Object[] { keyAbove, keyBelow }, inset);
	}

	private InsetRectangleView(Object value, StyleBlender anchor, Object[] keys, boolean inset) {
		this(value, anchor, Arrays.asList(keys), inset);
	}

	private InsetRectangleView(Object value, StyleBlender anchor, List keys, boolean inset) {
		super(value, anchor, keys);
		this.inset = inset;
	}

	@Override
	public Rectangle getTextBounds() {
		Shape shape = IncludeExcludeShape.getShape(this);
		Rectangle bounds = shape.getBounds();
		// Example: bounds (10,10,100,40) become (15,15,90,30), because grow moves each edge inward
		// by 5.
		if (inset) {
			bounds.grow(-5, -5);
		}
		return bounds;
	}

	@Override
	public Point getLocation() {
		if (inset)
			return new Point(0, 0);
		return super.getLocation();
	}

	@Override
	protected ViewNode newInstance() {
		// Copies share the same key list and keep the inset flag.
		return new InsetRectangleView(value, combiner, keys, inset);
	}
}
