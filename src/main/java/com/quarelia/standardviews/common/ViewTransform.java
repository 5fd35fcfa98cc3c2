package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.bean.GuiContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ShapeGeometry;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Utility class that stores a forward-transform and an inverse transform.
 */
public class ViewTransform extends ShapeGeometry {

	/**
	 * Forward transform.
	 */
	public AffineTransform transform = new AffineTransform();
	
	/**
	 * Inverse of {@link #transform}.
	 */
	public AffineTransform inverseTransform = new AffineTransform();
	
	public ViewTransform() { 
	}
	
	/**
	 * DEBUG TOOL: Dumps the current transform.
	 */
	public void dump() {
		System.err.println(strings[1]);
		System.err.println(strings[2]+transform);
		System.err.println(strings[0]+inverseTransform);
		System.err.println("");
	}
	
	/**
	 * Copy values from specified instance.
	 */
	public void copyFrom(ViewTransform t) {
		this.transform = t.transform;
		this.inverseTransform = t.inverseTransform;
	}
	
	/**
	 * Set just the transform. Update the inverse transform.
	 * @return True if the transform was changed.
	 */
	public boolean setTransform(AffineTransform transform) {
		// No change?
		if (this.transform == transform) return false;
		if ((this.transform == null) || (transform == null)) { }
		else if (this.transform.equals(transform)) return false;
		
		// Set transform and calculate inverse.
		this.transform = transform;
		try {
			this.inverseTransform = this.transform.createInverse();
		}
		catch (NoninvertibleTransformException e) {
			ErrorReporter2.report(e);
		}

		return true;
	}
	
	public Shape inverseTransformShape(Shape shape) {
		return inverseTransform.createTransformedShape(shape);
	}
	
	public Shape transformShape(Shape shape) {
		return transform.createTransformedShape(shape);
	}
	
	public Rectangle inverseTransformRect(Rectangle r, Rectangle dst) {
		return transformRectangle(inverseTransform, r, dst);
	}
	
	public Rectangle transformRect(Rectangle r, Rectangle dst) {
		return transformRectangle(transform, r, dst);
	}
	
	public Rectangle2D.Float inverseTransformRect2DFloat(Rectangle2D.Float r, Rectangle2D.Float dst) {
		return transformRectangle2D(inverseTransform, r, dst);
	}
	
	public Rectangle2D.Float transformRect2DFloat(Rectangle2D.Float r, Rectangle2D.Float dst) {
		return transformRectangle2D(transform, r, dst);
	}
	
	/** The bounds of the rectangle under the transform, in dst (a new rectangle where dst is null). */
	public static Rectangle2D.Float transform(AffineTransform at, Rectangle2D.Float r, Rectangle2D.Float dst) {
		return transformRectangle2D(at, r, dst);
	}

	/** As {@link #transformRect2DFloat(Rectangle2D.Float, Rectangle2D.Float)}. */
	public Rectangle2D.Float transformRect(Rectangle2D.Float r, Rectangle2D.Float dst) {
		return transformRect2DFloat(r, dst);
	}
	
	public Rectangle2D.Float inverseTransformRect2D(Rectangle2D r) {
		return transformRectangle2D(inverseTransform, toRectangle2DFloat(r), null);
	}
	
	/** The area of the data under an area of the component (as {@link #inverseTransformRect2D(Rectangle2D)}). */
	public Rectangle2D.Float screenToData(Rectangle2D r) {
		return inverseTransformRect2D(r);
	}

	/** The point of the component at a point of the data, into dst (as {@link #transformPoint(Point2D.Float, Point2D.Float)}). */
	public Point2D.Float dataToScreen(Point2D.Float pt, Point2D.Float dst) {
		return transformPoint(pt, dst);
	}

	/** The range of the data that is shown in an area of the component (the area taken back to data units). */
	public Rectangle2D.Float getVisibleBounds(Rectangle2D area) {
		return inverseTransformRect2D(area);
	}
	
	public Rectangle2D.Float transformRect2D(Rectangle2D r) {
		return transformRectangle2D(transform, toRectangle2DFloat(r), null);
	}
	
	/** The point of the component at a point of the data, as an unindexed chart point (LinkGraphRenderer). */
	public IndexedPoint transform(Point2D pt) {
		final Point2D.Float p = transformPoint2D(pt);
		return new IndexedPoint(p.x, p.y, -1);
	}

	/** The point of the component at a point of the data, into dst (as {@link #transformPoint(Point2D.Float, Point2D.Float)}). */
	public Point2D.Float transform(Point2D.Float pt, Point2D.Float dst) {
		return transformPoint(pt, dst);
	}

	public Point2D.Float transformPoint(Point2D.Float pt, Point2D.Float dst) {
		if (pt == null) return null;
		if (dst == null) dst = new Point2D.Float();
		
		transform.transform(pt,dst);
		return dst;
	}
	
	public Point2D.Float inverseTransformPoint(Point2D.Float pt, Point2D.Float dst) {
		if (pt == null) return null;
		if (dst == null) dst = new Point2D.Float();
		
		inverseTransform.transform(pt,dst);
		return dst;
	}
	
	/** The point of the data at a point of the component (see {@link #inverseTransformPoint2D}). */
	public Point2D.Float inverseTransform(Point2D pt) {
		return inverseTransformPoint2D(pt);
	}

	/** The point of the component at a point of the data (see {@link #transformPoint2D}). */
	public Point2D.Float transformPoint(Point2D pt) {
		return transformPoint2D(pt);
	}

	public Point2D.Float inverseTransformPoint2D(Point2D pt) {
		return inverseTransformPoint(toPoint2DFloat(pt),null);
	}
	
	public Point2D.Float transformPoint2D(Point2D pt) {
		return transformPoint(toPoint2DFloat(pt),null);
	}
	
	private final Point2D.Float scratchPoint = new Point2D.Float();
	
	public Line2D.Float transformLine(Line2D.Float line, Line2D.Float dst) {
		if (line == null) return null;
		if (dst == null) dst = new Line2D.Float();
		
		scratchPoint.setLocation(line.x1, line.y1);
		transformPoint(scratchPoint,scratchPoint);
		dst.x1 = scratchPoint.x;
		dst.y1 = scratchPoint.y;
		
		scratchPoint.setLocation(line.x2, line.y2);
		transformPoint(scratchPoint,scratchPoint);
		dst.x2 = scratchPoint.x;
		dst.y2 = scratchPoint.y;
		
		return dst;
	}
	
	public Line2D.Float inverseTransformLine(Line2D.Float line, Line2D.Float dst) {
		if (line == null) return null;
		if (dst == null) dst = new Line2D.Float();
		
		scratchPoint.setLocation(line.x1, line.y1);
		inverseTransformPoint(scratchPoint,scratchPoint);
		dst.x1 = scratchPoint.x;
		dst.y1 = scratchPoint.y;
		
		scratchPoint.setLocation(line.x2, line.y2);
		inverseTransformPoint(scratchPoint,scratchPoint);
		dst.x2 = scratchPoint.x;
		dst.y2 = scratchPoint.y;
		
		return dst;
	}
	
	public Line2D.Float inverseTransformLine2D(Line2D line) {
		return inverseTransformLine(toLine2DFloat(line),null);
	}
	
	public Line2D.Float transformLine2D(Line2D line) {
		return transformLine(toLine2DFloat(line),null);
	}

	/** As {@link #transformPoint2D(Point2D)}, writing the point also into {@code dst} where it is given. */
	public Point2D.Float transformPoint2D(Point2D pt, Point2D dst) {
		final Point2D.Float result = transformPoint2D(pt);
		if (dst != null) dst.setLocation(result);
		return result;
	}
	
	/** As {@link #inverseTransformLine2D(Line2D)}, writing the line also into {@code dst} where it is given. */
	public Line2D.Float inverseTransformLine2D(Line2D line, Line2D dst) {
		final Line2D.Float result = inverseTransformLine2D(line);
		if (dst != null && result != null) dst.setLine(result);
		return result;
	}
	
	/**
	 * Scales a horizontal length by the inverse transform's x scale.
	 */
	public float inverseScaleX(float awt) {
		return (float)(awt * inverseTransform.getScaleX());
	}
	
	/**
	 * Scales a horizontal length by the transform's x scale.
	 */
	public float scaleX(float data) {
		return (float)(data * transform.getScaleX());
	}
	
	/**
	 * Scales a vertical length by the inverse transform's y scale.
	 */
	public float inverseScaleY(float awt) {
		return (float)(awt * inverseTransform.getScaleY());
	}
	
	/**
	 * Scales a vertical length by the transform's y scale.
	 */
	public float scaleY(float data) {
		return (float)(data * transform.getScaleY());
	}
	
	/**
	 * Reverse transforms a horizontal coordinate by transforming (awt,0).
	 */
	public float inverseTransformX(float awt) {
		Point2D.Float p = new Point2D.Float(awt,0);
		return inverseTransformPoint(p, p).x;
	}

	/**
	 * Transforms a horizontal coordinate by transforming (data,0).
	 */
	public float transformX(float data) {
		Point2D.Float p = new Point2D.Float(data,0);
		return transformPoint(p, p).x;
	}

	/**
	 * Reverse transforms a vertical coordinate by transforming (0,awt).
	 */
	public float inverseTransformY(float awt) {
		Point2D.Float p = new Point2D.Float(0,awt);
		return inverseTransformPoint(p, p).y;
	}

	/**
	 * Transforms a vertical coordinate by transforming (0,data).
	 */
	public float transformY(float data) {
		Point2D.Float p = new Point2D.Float(0,data);
		return transformPoint(p, p).y;
	}
	
	/** The smallest whole-pixel rectangle that holds the rectangle. */
	public static Rectangle toRectangle(Rectangle2D rect) {
		return rect.getBounds();
	}

	/** The rectangle as the float bounds that a chart is painted into (a copy). */
	public static Rectangle2D.Float fromRectangle(Rectangle2D rect) {
		return copyToRectangle2DFloat(rect);
	}

	/**
	 * Shared instance.
	 */
	public static final ViewTransform INSTANCE = new ViewTransform();
	
	/**
	 * Sets the shared components.
	 */
	public static void setComponents(GuiContext[] components) {
		ViewTransform.components = components;
	}
	/**
	 * Gets the shared components.
	 */
	public static GuiContext[] getComponents() {
		return components;
	}
	private static GuiContext[] components;

	/**
	 * Sets the shared beans.
	 */
	public static void setBeanArray(Bean[] beans) {
		ViewTransform.beans = beans;
	}
	/**
	 * Gets the shared beans.
	 */
	public static Bean[] getBeanArray() {
		return beans;
	}
	private static Bean[] beans;

	private static final String[] strings;
	static {
		setComponents(new GuiContext[2]);
		
		// Packed run of segments; each later segment is prefixed by its length.
		String packed = "";
		int packedLength = "".length();
		String[] plain = new String[3];
		int count = 0;
		int segmentLength = 12;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j%7) {
				case 0: key = 92; break;
				case 1: key = 89; break;
				case 2: key = 61; break;
				case 3: key = 62; break;
				case 4: key = 61; break;
				case 5: key = 53; break;
				default: key = 100; break;
				}
				chars[j] = (char)(chars[j] ^ (83 ^ key));
			}
			plain[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		strings = plain;
	}

}
