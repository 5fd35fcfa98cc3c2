/*
 * Maps shapes and points from a source view's space into a fitted space with an affine transform
 * the source view builds, and back with its inverse. Both bounds are copied on construction and on
 * each read, so callers cannot change them. Equality compares the base state, the source view and
 * both bounds, not the transforms.
 */
package com.quarelia.standardviews;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ViewTransform extends BaseTransform {
	
	private final AffineTransform forward;
	private final AffineTransform inverse;
	
	private final Rectangle2D sourceBounds;
	private final Rectangle2D targetBounds;
	
	public final AbstractShapeView source;

	public ViewTransform(AbstractShapeView source, Rectangle2D sourceBounds,
					Rectangle2D targetBounds,
					boolean zoomOut) {
		super(source.model, source.subsets);
		
		this.sourceBounds = sourceBounds.getBounds2D();
		this.targetBounds = targetBounds.getBounds2D();
		
		this.source = source;
		// Only sourceBounds and zoomOut feed the fit; targetBounds is kept just for
		// getTargetBounds and equals.
		this.forward = source.fitTransform(sourceBounds, zoomOut);
		AffineTransform inverse;
		// A transform with no inverse, such as one with zero scale, gets the identity as its
		// inverse, so inverse mapping then returns coordinates unchanged.
		try {
			inverse = forward.createInverse();
		} catch (NoninvertibleTransformException ex) {
			inverse = new AffineTransform();
		}
		this.inverse = inverse;
	}
	
	@Override
	public boolean equals(Object o) {
		return (o instanceof ViewTransform && super.equals(o) 
		&& ((ViewTransform) o).source.equals(source) 
		&& ((ViewTransform) o).targetBounds.equals(targetBounds) 
		&& ((ViewTransform) o).sourceBounds.equals(sourceBounds));
	}
	
	// returns a copy
	public Rectangle2D getSourceBounds() {
		return sourceBounds.getBounds2D();
	}
	
	// returns a copy
	public Rectangle2D getTargetBounds() {
		return targetBounds.getBounds2D();
	}

	/**
	 * A null shape yields null instead of failing.
	 */
	public ShapeItem transformShape(ShapeItem shape) {
		if (shape == null)
			return null;
		return shape.transform(forward);
	}
	
	public ShapeItem inverseTransformShape(ShapeItem shape) {
		if (shape == null)
			return null;
		return shape.transform(inverse);
	}
	
	public Point2D transformPoint(Point2D point) {
		if (point == null)
			return null;
		// Writes into a new Point2D.Double, so the argument is left as it was.
		return forward.transform(point, new Point2D.Double());
	}
	
	public Point2D inverseTransformPoint(Point2D point) {
		if (point == null)
			return null;
		return inverse.transform(point, new Point2D.Double());
	}

	@Override
	public ShapeItem transformRange(Slot slot) {
		return transformShape(source.getShape(slot));
	}
}
