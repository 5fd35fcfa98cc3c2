package com.quarelia.standardviews;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * One painted element of an {@link AbstractItemLayer}: a shape or a label, optionally standing for a
 * {@link Measure2} of the layer's data set. Items that stand for a measure and can be highlighted are
 * hit-tested and mapped to their measure; the others are only painted.
 */
public abstract class LayerItem implements DescriptorSource {

	/** The measure that this item stands for, or null. */
	protected final Measure2 measure;

	protected LayerItem() {
		this(null);
	}

	protected LayerItem(Measure2 measure) {
		this.measure = measure;
	}

	public abstract void paint(Graphics g);

	public Measure2 getMeasure() {
		return measure;
	}

	/** The measure that this item stands for (the layer's name for {@link #getMeasure()}). */
	public Measure2 getItem() {
		return getMeasure();
	}

	/** The measure that this item stands for, as a {@link DescriptorSource} ({@link BoundsAggregator} joins the items of selected measures). */
	@Override
	public Measure2 getDescriptor() {
		return getMeasure();
	}

	/** The outline of the item, or null where it has none. */
	public Shape getOutline() {
		return null;
	}

	/** The shape that is shown and hit-tested. */
	public Shape getDisplayShape() {
		return getOutline();
	}

	public Shape getShape() {
		return getDisplayShape();
	}

	public Shape getGeometry() {
		return getShape();
	}

	public Rectangle2D getBounds() {
		Shape shape = getShape();
		return shape == null ? null : shape.getBounds2D();
	}

	public boolean contains(Point2D p) {
		Shape shape = getDisplayShape();
		return shape != null && shape.contains(p);
	}

	public boolean containsPoint(Point2D point) {
		return contains(point);
	}

	/** Whether the point (in layer coordinates) falls on this item. */
	public boolean hits(Point2D point) {
		return containsPoint(point);
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isMovable() {
		return false;
	}

	public boolean isResizable() {
		return false;
	}

	public boolean isFilled() {
		return false;
	}

	public boolean isOutlined() {
		return false;
	}

	public boolean isHighlightable() {
		return false;
	}

	/** Whether the item is shown highlighted: its measure is active. */
	public boolean isHighlighted() {
		return isHighlightable() && measure != null && measure.isActive();
	}

	/** Whether the layer tests this item when the user selects or hovers. */
	public boolean isHittable() {
		return isSelectable() && isHighlightable();
	}

	/** Whether the layer maps the item's measure to this item (for the measure's label painter). */
	public boolean isMapped() {
		return isHighlightable();
	}

	/** Whether the item can be picked at a point. */
	public boolean isPickable() {
		return isVisible() && isSelectable();
	}

	/** Whether the item's shape joins the union of the layer's shapes. */
	public boolean isUnionable() {
		return isFilled();
	}

	/** Whether the item belongs to a run of highlighted items (the divider labels mark each run's ends). */
	public boolean isBoundary() {
		return isHighlighted();
	}
}
