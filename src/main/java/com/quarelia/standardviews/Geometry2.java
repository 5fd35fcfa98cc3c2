package com.quarelia.standardviews;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Converts points between a diagram's model units and its view's pixels (DiagramView) through the transform set for
 * the view shown; the two coincide until one is set.
 */
final class Geometry2 {

	private static AffineTransform modelToView = new AffineTransform();

	private Geometry2() {
	}

	static void setTransform(AffineTransform transform) {
		modelToView = new AffineTransform(transform);
	}

	static Point2D.Float modelToView(Point2D.Float p) {
		Point2D.Float r = new Point2D.Float();
		modelToView.transform(p, r);
		return r;
	}

	static Point2D.Float viewToModel(Point p) {
		Point2D.Float r = new Point2D.Float();
		try {
			modelToView.inverseTransform(new Point2D.Float(p.x, p.y), r);
		} catch (NoninvertibleTransformException e) {
			r.setLocation(p.x, p.y);
		}
		return r;
	}
}
