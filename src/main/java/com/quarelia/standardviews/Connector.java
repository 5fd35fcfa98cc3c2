/*
 * Base for lines drawn between two points in a style's text colour. The create factories choose
 * the subclass from the endpoints, and paint optionally draws an offset shadow pass before the
 * coloured pass. When the shared beans are null, a shadow call draws only the shadow and skips the
 * coloured pass.
 */
package com.quarelia.standardviews;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import com.quarelia.bean.Bean;

public abstract class Connector {

	/**
	 * Set only by the three-argument constructor; subclasses using the style-only constructor
	 * leave these null.
	 */
	protected Point2D start, end;
	protected WrappedTextView style;
	
	private static Bean[] sharedBeans;
	
	static {
		if (getSharedBeans() != null) {
			setSharedBeans(new Bean[2]);
		}
	}
	
	protected Connector(WrappedTextView style) {
		this.style = style;
	}
	
	protected Connector(Point2D start, Point2D end, WrappedTextView style) {
		this(style);
		this.start = start;
		this.end = end;
	}
	
	public final void paint(Graphics g, boolean shadow) {
		Bean[] beans = getSharedBeans();
		if (shadow) {
			// The shadow is drawn 3 pixels right and down in the Graphics' current colour, then
			// the translation is undone so the main pass lands in place.
			g.translate(3, 3);
			paintShape((Graphics2D)g);
			g.translate(-3, -3);
			if (beans == null) {
				return;
			}
		}
		g.setColor(style.getTextColor());
		paintShape((Graphics2D)g);
	}
	
	protected abstract void paintShape(Graphics2D e);

	/**
	 * Points sharing an x or y get a straight line: (0,0) to (0,50) is a LineConnector, while
	 * (0,0) to (30,50) is a CurvedConnector.
	 */
	public static Connector create(Point2D start, Point2D end, WrappedTextView style, boolean onTop) {
		return start.getX() == end.getX() || start.getY() == end.getY()
			? new LineConnector(start, end, style)
			: new CurvedConnector(start, end, style, onTop);
	}

	public static Connector createFromCoords(double x1, double y1, double x2, double y2, WrappedTextView style, boolean onTop) {
		return create(
			new Point2D.Double(x1, y1),
			new Point2D.Double(x2, y2),
			style, onTop);
	}

	public static void setSharedBeans(Bean[] beans) {
		sharedBeans = beans;
	}

	public static Bean[] getSharedBeans() {
		return sharedBeans;
	}
}
