/*
 * Connector drawn as one straight segment, built once in the constructor and stroked on every
 * paint.
 */
package com.quarelia.standardviews;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class LineConnector extends Connector {

	protected Line2D.Double line;
	
	public LineConnector(Point2D start, Point2D end, WrappedTextView style) {
		// Only the style goes up, so the inherited start and end stay null and the endpoints live
		// only in line.
		super(style);
		line = new Line2D.Double(start, end);
	}
	
	@Override
	protected void paintShape(Graphics2D g) {
		g.draw(line);
	}
	
}
