package com.quarelia.dm._legacy;

import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * One polygon of a {@link ShapeUnion}, holding the shapes that lie inside it: its holes, which in turn hold the
 * islands inside them.
 */
class ShapePart extends ShapeContainer {

	/** The outline of the shape. */
	Polygon geometry;

	/** The container that holds this shape. */
	ShapeContainer owner;

	private final Collection<ShapePart> inner = new ArrayList<ShapePart>();

	ShapePart(Polygon geometry) {
		this.geometry = geometry;
	}

	@Override
	Collection<ShapePart> getGeometries() {
		return inner;
	}

	@Override
	void replaceWith(ShapePart geometry) {
		this.geometry = geometry.geometry;
		inner.clear();
		for (ShapePart shape : geometry.inner) {
			shape.owner = this;
			inner.add(shape);
		}
	}

	@Override
	boolean addGeometry(ShapePart geometry) {
		if (!this.geometry.contains(geometry.geometry)) {
			return false;
		}
		for (ShapePart shape : inner) {
			if (shape.addGeometry(geometry)) {
				return true;
			}
		}
		// The shapes inside the new one move into it
		for (Iterator<ShapePart> it = inner.iterator(); it.hasNext();) {
			ShapePart shape = it.next();
			if (geometry.geometry.contains(shape.geometry)) {
				it.remove();
				shape.owner = geometry;
				geometry.inner.add(shape);
			}
		}
		geometry.owner = this;
		inner.add(geometry);
		return true;
	}
}
