/*
 * Implements a Shape for an ellipse turned about its own centre by angle radians and then mapped
 * by an optional affine transform. The constructor flattens this outline once through
 * ShapeItem.flatten, and every Shape query delegates to the flattened result. Frame, angle and
 * transform are kept so that transformed can compose a further mapping and interpolate can blend
 * two ellipses, or grow one from its centre.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;
import com.quarelia.util.Interpolator2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RotatedEllipse implements Shape, Interpolator2<RotatedEllipse> {
	
	private final Rectangle2D.Float bounds = new Rectangle2D.Float();
	private final float angle;
	private final AffineTransform transform;
	private final Shape shape;
	/**
	 * Curve tolerance passed to ShapeItem.flatten; the public five-argument constructor uses 0.1.
	 */
	private final double flatness;

	public RotatedEllipse(float x, float y, float w, float h, float angle) {
		this(x, y, w, h, angle, null, 0.1);
	}
	
	private RotatedEllipse(float x, float y, float w, float h, float angle, AffineTransform transform, double flatness) {
		this.bounds.setFrame(x, y, w, h);
		this.flatness= flatness;
		this.angle = angle;
		if (transform == null)
			transform = new AffineTransform();
		this.transform = transform;
		Shape s = buildEllipse(x,y,w,h,angle);
		if (!transform.isIdentity())
			s = transform.createTransformedShape(s);
		this.shape = ShapeItem.flatten(s, flatness);
	}

	public RotatedEllipse(Rectangle2D.Float rect, float angle, AffineTransform transform, double flatness) {
		this(rect.x, rect.y, rect.width, rect.height, angle, transform, flatness);
		
	}

	/**
	 * Returns the live frame; changing it does not rebuild the flattened shape.
	 */
	public Rectangle2D.Float getFrame() {
		return this.bounds;
	}

	public float getAngle() {
		return this.angle;
	}

	public AffineTransform getTransform() {
		return this.transform;
	}

	private static Shape buildEllipse(float x, float y, float w, float h, float angle) {
		Shape s = new Ellipse2D.Float(x, y, w, h);
		// Rotating about x + w/2, y + h/2 keeps the ellipse centred where its frame puts it.
		AffineTransform at = AffineTransform.getRotateInstance(angle, x + w/2.0, y + h/2.0);
		return at.createTransformedShape(s);
	}

	@Override
	public boolean contains(double x, double y) {
		return this.shape.contains(x, y);
	}

	@Override
	public boolean contains(Point2D p) {
		return this.shape.contains(p);
	}

	@Override
	public boolean contains(double x, double y, double w, double h) {
		return this.shape.contains(x, y, w, h);
	}

	@Override
	public boolean contains(Rectangle2D r) {
		return this.shape.contains(r);
	}

	@Override
	public Rectangle getBounds() {
		return this.shape.getBounds();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return this.shape.getBounds2D();
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		return this.shape.getPathIterator(at);
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return this.shape.getPathIterator(at, flatness);
	}

	@Override
	public boolean intersects(double x, double y, double w, double h) {
		return this.shape.intersects(x, y, w, h);
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		return this.shape.intersects(r);
	}

	public RotatedEllipse transformed(AffineTransform at) {
		return transformed(at, this.flatness);
	}
	
	public RotatedEllipse transformed(AffineTransform at, double flatness) {
		// A null or identity transform returns this unchanged, even when a different flatness is
		// passed.
		if (at != null && !at.isIdentity()) {
			if (this.transform.isIdentity())
				return new RotatedEllipse(this.bounds, this.angle, at, flatness);
			// The transform is copied so this instance's own transform stays unchanged;
			// preConcatenate applies at after the existing transform.
			AffineTransform a = new AffineTransform(this.transform);
			a.preConcatenate(at);
			return new RotatedEllipse(this.bounds, this.angle, a, flatness);
		}
		return this;
	}

	@Override
	public RotatedEllipse interpolate(RotatedEllipse to, double t, boolean reversed) throws DataException {
		int[] buffer = ShapeItem.getBuffer();
		if (to == null) {
			// With no target, the ellipse grows from its bounding-box centre by scale t: t = 0
			// collapses it to a point and t = 1 keeps its size. Reversed runs t backwards.
			if (reversed)
				t = 1 - t;
			double x = getBounds2D().getCenterX();
			double y = getBounds2D().getCenterY();
			AffineTransform a = AffineTransform.getTranslateInstance(-x, -y);
			a.preConcatenate(AffineTransform.getScaleInstance(t, t));
			a.preConcatenate(AffineTransform.getTranslateInstance(x, y));
			double flatness = 5.0, alpha = 0.4;
			// At t = 0.8 the fraction passed is (0.8 - 0.6) / 0.4 = 0.5, on the way from 5.0
			// toward 0.5.
			if (t > 1 - alpha) flatness= Interpolator.interpolate(flatness, 0.5, (t - (1 - alpha)) / alpha);
			return transformed(a, flatness);
		}
		RotatedEllipse from;
		if (reversed) {
			from = this;
			if (buffer != null) {
				String[] strings = new String[1];
				Bean.setStrings(strings);
				from = to;
				to = this;
			}
		} else {
			// When not reversed, the blend runs from the argument at t = 0 to this ellipse at t =
			// 1.
			from = to;
			to = this;
		}
		Rectangle2D.Float r1 = from.getFrame();
		Rectangle2D.Float r2 = to.getFrame();
		Rectangle2D.Float r = new Rectangle2D.Float();
		r.x = Interpolator.interpolate(r1.x, r2.x, t);
		r.y = Interpolator.interpolate(r1.y, r2.y, t);
		r.width = Interpolator.interpolate(r1.width, r2.width, t);
		r.height = Interpolator.interpolate(r1.height, r2.height, t);
		float angle = Interpolator.interpolate(from.getAngle(), to.getAngle(), t);
		AffineTransform atf = Interpolator.interpolate(from.getTransform(), to.getTransform(), t); 
		double flatness = 5.0, alpha = 0.4;
		// Flatness moves away from 0.5 over t < 0.4 (fraction t / 0.4), is 5.0 from 0.4 to 0.6,
		// and heads back toward 0.5 over t > 0.6; the two tests can never both hold.
		if (t < alpha) flatness= Interpolator.interpolate(0.5, flatness, t / alpha);
		if (t > 1 - alpha) flatness= Interpolator.interpolate(flatness, 0.5, (t - (1 - alpha)) / alpha);
		return new RotatedEllipse(r, angle, atf, flatness);
	}	
}
