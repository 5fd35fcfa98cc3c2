/*
 * Immutable wrapper around an AWT Shape that adds cached bounds, a clip-based visibility test,
 * containment checks that reject by bounding box first, path flattening, and interpolation between
 * two wrapped shapes. Transforming or interpolating creates a new ShapeItem rather than changing
 * this one.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;
import com.quarelia.util.Interpolator2;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Wrapper for a graphical shape. The shape is immutable.
 */
public class ShapeItem implements Interpolator2<ShapeItem> {
	
	public final Shape shape;
	/**
	 * Computed on first use by getBounds and reused afterwards, which relies on the wrapped shape
	 * not changing.
	 */
	private Rectangle2D bounds;
	public static final double FLATNESS = 0.1;
	private static int[] sharedBuffer;
	
	static {
		if (getBuffer() != null) setBuffer(new int[5]);
	}
	
	public static void setBuffer(int[] newV) {
		sharedBuffer = newV;
	}
	
	public static int[] getBuffer() {
		return sharedBuffer;
	}
	
	public ShapeItem(Shape shape) {
		this.shape = shape;
	}
	
	public Rectangle2D getBounds() {
		if (bounds==null) bounds = shape.getBounds2D();
		// Returns a copy so that callers cannot alter the cached rectangle.
		return bounds.getBounds2D();
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ShapeItem && ((ShapeItem)obj).shape.equals(shape);
	}
	
	public ShapeItem transform(AffineTransform transformer) {
		// RotatedEllipse supplies its own transformed shape, while other shapes go through
		// createTransformedShape, which yields a general path.
		if (shape instanceof RotatedEllipse)
			return new ShapeItem(((RotatedEllipse)shape).transformed(transformer));
		return new ShapeItem(transformer.createTransformedShape(shape));
	}

	public boolean isVisible(Graphics g, float lineWidth) {
		return isShapeVisible(getBounds(), g, lineWidth);
	}
	
	public static boolean isShapeVisible(Shape shape, Graphics g, float lineWidth) {
		// returns true if shape intersects the clip area of g plus the item's line thickness
		
		if (shape==null) return false;
		if (g==null) return false;
		Rectangle clip = g.getClipBounds();
		// A null clip means nothing is clipped, so any shape counts as visible.
		if (clip==null) return true;
		Rectangle shapeBounds = shape.getBounds();
		
		// For example, lineWidth 3 gives 1 + ceil(1.5) + 10 = 13, so the integer bounds grow by 13
		// on each side before the intersection test.
		int expandMargin = 1 + (int)Math.ceil(lineWidth / 2f) + 10;
		shapeBounds.grow(expandMargin, expandMargin); // increase by line width plus margin

		return clip.intersects(shapeBounds);
	}

	public boolean contains3(Point2D p) {
		// The cheap bounding-box test runs first, and only points inside the box reach the exact
		// shape test.
		if (!getBounds().contains(p)) return false;
		return shape.contains(p);
	}
	
	public boolean contains2(double x, double y) {
		if(!getBounds().contains(x, y)) return false;
		return shape.contains(x, y);
	}
	
	public static Shape flatten(Shape shape) {
		return flatten(shape, FLATNESS); 
	}
	
	public static Shape flatten(Shape shape, double flatness) {
		GeneralPath flattened = new GeneralPath();
		// The flattening iterator replaces curves with line segments that stay within flatness of
		// the curve, and appending with false keeps each subpath separate.
		PathIterator pathIti = shape.getPathIterator(null, flatness);
		flattened.append(pathIti, false);
		return flattened;
	}

	@Override
	public ShapeItem interpolate(ShapeItem other, double x, boolean useExact) throws DataException {
		int[] buffer = getBuffer();
		Shape shape = this.shape;
		Shape otherShape = other==null ? null : other.shape;
		Shape interpShape = Interpolator.interpolate(shape, otherShape, x, useExact);
		// A null result from Interpolator is passed on as null instead of being wrapped.
		if (interpShape==null) return null;
		ShapeItem newSI = new ShapeItem(interpShape);
		
		if (Bean.getRegistryInstance()==null) setBuffer(new int[2]);
		
		return newSI;
	}
	
}
