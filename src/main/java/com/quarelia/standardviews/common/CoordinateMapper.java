package com.quarelia.standardviews.common;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Maps between the model space of a chart and its screen ({@link ChartModel#coordinateMapper}):
 * {@link #transform} takes model points to the screen.
 */
public class CoordinateMapper {

	public final AffineTransform transform = new AffineTransform();

	/** The model point shown at the screen point p. */
	public Point2D.Float toModelPoint(Point2D p) {
		Point2D.Float result = new Point2D.Float();
		try {
			transform.inverseTransform(p, result);
		} catch (NoninvertibleTransformException e) {
			result.setLocation(p);
		}
		return result;
	}

	/** The chart point shown at the screen point p: the same as {@link #toModelPoint(Point2D)}. */
	public Point2D.Float toChartPoint(Point2D p) {
		return toModelPoint(p);
	}

	/** The screen line of a model line. */
	public Line2D.Float toView(Line2D.Float line) {
		Point2D.Float p1 = new Point2D.Float(line.x1, line.y1);
		Point2D.Float p2 = new Point2D.Float(line.x2, line.y2);
		toScreen(p1, p1);
		toScreen(p2, p2);
		return new Line2D.Float(p1, p2);
	}

	/** Sets dst to the screen point of the model point src (both may be the same). */
	public void toScreen(Point2D.Float src, Point2D.Float dst) {
		transform.transform(src, dst);
	}
}
