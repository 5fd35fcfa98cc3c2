package com.quarelia.standardviews;

import com.quarelia.standardviews.common.Rectangles;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/** A shape of a chart (in data co-ordinates) with the style it is drawn in: the active shape of a {@link ColumnOwner}. */
class ShapeValue extends ShapeItem {

	private final LayerItem style;

	ShapeValue(final Shape shape, final LayerItem style) {
		super(shape);
		this.style = style;
	}

	/** The style the shape is drawn in (whether it is filled). */
	LayerItem getStyle() {
		return style;
	}

	@Override
	public Rectangle2D.Float getBounds() {
		return Rectangles.copyOf(super.getBounds());
	}
}
