package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Where a label layout ({@link LabelRenderer#drawLabels}) puts a label: the point it is placed at and the
 * anchor of the label that goes on that point. An anchor is a point of the label's box in halves of its width
 * and height from its centre: (-1, 0) is the middle of its left edge, (0, 1) of its bottom edge (see
 * WrappedTextView's anchor transform). The offsets of the indicator labels are such points too.
 */
final class DocumentWriter {

	/** Offset of the indicator of an upright label: one pixel right and down. */
	static final Point DEFAULT_OFFSET = new Point(1, 1);

	/** Offset of the indicator of a label turned a quarter turn clockwise: the default turned with it. */
	static final Point OFFSET = new Point(-1, 1);

	/** The label is centred on its point. */
	static final Point DEFAULT_ANCHOR = new Point(0, 0);

	/** The label's left edge is on its point. */
	static final Point ANCHOR_LEFT = new Point(-1, 0);

	/** The label's right edge is on its point. */
	static final Point ANCHOR_RIGHT = new Point(1, 0);

	/** The label's top edge is on its point. */
	static final Point TOP = new Point(0, -1);

	/** The label's bottom edge is on its point. */
	static final Point BOTTOM = new Point(0, 1);

	/** The anchor of the label. */
	final Point labelBounds;

	/** The point that the label is placed at. */
	final Point2D labelPosition;

	DocumentWriter(final double x, final double y, final Point anchor) {
		this.labelPosition = new Point2D.Double(x, y);
		this.labelBounds = anchor;
	}
}
