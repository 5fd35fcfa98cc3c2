/*
 * Computes a subclass's shape at most once, on the first getGeometry call, and caches it wrapped
 * in a ShapeItem. copyFrom lets a fresh instance take over another instance's cached result
 * instead of computing its own.
 */
package com.quarelia.standardviews;

import java.awt.Shape;

public abstract class LazyShapeView extends StyledShape {

	protected LazyShapeView(Object value, StyleBlender anchor) {
		super(value, anchor);
	}

	private boolean resolved = false;
	private ShapeItem shapeCache = null;

	@Override
	public final ShapeItem getGeometry() {
		if (!resolved) {
			// Set before computing, so a null shape is also remembered and computeShape is not
			// called again.
			resolved = true;
			Shape shape = computeShape();
			if (shape != null) {
				shapeCache = new ShapeItem(shape);
			}
		}
		return shapeCache;
	}

	protected abstract Shape computeShape();

	@Override
	protected ShapeItem resolveGeometry() {
		// Does not trigger computation; stays null until getGeometry has run or copyFrom has
		// succeeded.
		return shapeCache;
	}

	protected boolean copyFrom(LazyShapeView other) {
		// Both checks leave this instance untouched on failure, and the caller learns of it from
		// the false result.
		if (!other.resolved)
			return false;
		if (!isCompatible(other))
			return false;
		this.resolved = other.resolved;
		this.shapeCache = other.shapeCache;
		return true;
	}

	protected abstract boolean isCompatible(LazyShapeView other);
}
