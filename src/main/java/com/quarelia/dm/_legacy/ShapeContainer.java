package com.quarelia.dm._legacy;

import java.util.Collection;

/**
 * Holder of shapes within a geometry
 */
abstract class ShapeContainer {
	abstract Collection<ShapePart> getGeometries();

	/**
	 * Called in place after an operation if the union is a single shape, rather
	 * creating a new instance of the geometry.
	 */
	abstract void replaceWith(ShapePart geometry);

	/**
	 * Add a subgeometry to this container.
	 * @return whether this geometry entirely contains the candidate geometry.
	 */
	abstract boolean addGeometry(ShapePart geometry);

}
