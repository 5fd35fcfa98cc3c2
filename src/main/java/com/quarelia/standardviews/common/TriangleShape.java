/*
 * Traces a triangle in a size-wide box, with its apex at top centre when pointUp is true and at
 * bottom centre otherwise. The factor 0.86 approximates the height-to-side ratio of an equilateral
 * triangle.
 */
package com.quarelia.standardviews.common;

import java.awt.geom.GeneralPath;

public class TriangleShape extends PathShape {

	private final boolean pointUp;

	public TriangleShape(boolean pointUp) {
		this.pointUp = pointUp;
	}

	@Override
	protected void buildPath(GeneralPath path) {
		boolean achtergrond = ShapeCache.getDataCache() != null;

		if (pointUp) {
			path.moveTo(size / 2f, 0);
			path.lineTo(size, 0.86f * size);
			path.lineTo(0, 0.86f * size);
			// When a data cache is present, an inverted triangle is added as a second subpath.
			if (achtergrond) {
				path.moveTo(size / 2f, 0.86f * size);
				path.lineTo(size, 0);
				path.lineTo(0, 0);
			}
		} else {
			path.moveTo(size / 2f, size * 0.86f);
			path.lineTo(size, 0);
			path.lineTo(0, 0);
		}
		path.closePath();
	}
}
