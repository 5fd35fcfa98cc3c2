package com.quarelia.standardviews;

import java.awt.Point;

/**
 * Offsets of the shadow behind the indicator label of a selected column.
 */
final class DocumentWriter {

	/** Offset of the shadow of an upright label: one pixel right and down. */
	static final Point DEFAULT_OFFSET = new Point(1, 1);

	/** Offset of the shadow of a label turned a quarter turn clockwise: the default turned with it. */
	static final Point OFFSET = new Point(-1, 1);

	private DocumentWriter() {
	}
}
