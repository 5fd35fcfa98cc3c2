/*
 * Holds a forward affine transform and its cached inverse, and maps shapes, rectangles, points,
 * lines, scales and single coordinates in either direction. setForward recomputes the inverse
 * whenever the forward transform changes, and every inverse method reads that cached inverse.
 * copyFrom also changes the pair. The default constructor leaves both transforms as identity, and
 * the line methods share one scratch point per instance.
 */
package com.quarelia.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ViewTransform extends ShapeGeometry {

	/* ---------------------------------------------------------- Members */
	
	private AffineTransform forward = new AffineTransform();
	/**
	 * Kept in step with forward by setForward; it starts as identity to match the identity
	 * forward.
	 */
	private AffineTransform inverse = new AffineTransform();
	
	/* ---------------------------------------------------------- Scratch space */
	
	private final Point2D.Float scratchPoint = new Point2D.Float(); // reused by the line transforms
	
	/* ---------------------------------------------------------- Obfuscated Strings */
	
	private static final String[] labels;
	
	// Decodes the obfuscated string table: length-prefixed chunks XORed with
	// a fixed key and a position mask.
	static {
		// Three entries, one for each label that dump prints.
		String[] strings = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		
		// Runs only while data is non-empty. Chunks are length-prefixed, and the loop ends once
		// pos passes dataLength.
		while (!data.isEmpty()) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 122;
						break;
					case 2:
						mask = 1;
						break;
					case 3:
						mask = 101;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 106;
						break;
					default:
						mask = 123;
						break;
				}
				// Each character is XORed with 81 XOR a mask that repeats every seven positions.
				chars[n] = (char) (chars[n] ^ (81 ^ mask));
				n++;
			} while (n < chars.length);
			strings[count++] = new String(chars).intern();
			
			if ((pos += chunkLength) >= dataLength)
				break;
			chunkLength = data.charAt(pos);
		}
		labels = strings;
	}
	
	/* ---------------------------------------------------------- Constructors */
	
	public ViewTransform() {
	}
	
	public ViewTransform(AffineTransform fromCellToView) {
		// Goes through setForward so the inverse is computed at construction.
		setForward(fromCellToView);
	}
	
	/* ---------------------------------------------------------- Debugging */
	
	public void dump() {
		System.err.println(labels[2]); 
		System.err.println(labels[0] +  forward);
		System.err.println(labels[1] +  inverse);
		System.err.println("");
	}
	
	/**
	 * Shares the other instance's transform objects instead of copying them. setForward replaces
	 * both references rather than altering them, so a later setForward on either instance leaves
	 * the other as it was.
	 */
	public void copyFrom(ViewTransform from) {
		forward = from.forward;
		inverse = from.inverse;
	}
	
	/* ---------------------------------------------------------- Setup */

	/** Return true if the transform has changed */
	public boolean setForward(AffineTransform forward) {
		// The same reference counts as no change, so the inverse is not recomputed.
		if (this.forward==forward)
			return false;
		// An equal but distinct transform also counts as no change, and the old object is kept.
		if (this.forward==null || forward==null || !this.forward.equals(forward))
			this.forward = forward;
		else
			return false;
		// If the new transform has no inverse, the exception goes to ErrorReporter2, inverse keeps
		// its earlier value, and true is still returned.
		try {
			inverse = this.forward.createInverse();
		} catch (NoninvertibleTransformException e) {
			ErrorReporter2.report(e);
		}
		return true;
	}
	
	/* ---------------------------------------------------------- Shape conversions */
	
	public Shape transformInverseShape(Shape shape) {
		return inverse.createTransformedShape(shape);
	}

	public Shape transformForwardShape(Shape shape) {
		return forward.createTransformedShape(shape);
	}
	
	public Rectangle inverseRect(Rectangle src, Rectangle dst) {
		return transformRectangle(inverse, src, dst);
	}
	public Rectangle forwardRect(Rectangle src, Rectangle dst) {
		return transformRectangle(forward, src, dst);
	}
	public Rectangle2D.Float inverseRect2D(Rectangle2D.Float src, Rectangle2D.Float dst) {
		return transformRectangle2D(inverse, src, dst);
	}
	public Rectangle2D.Float forwardRect2D(Rectangle2D.Float src, Rectangle2D.Float dst) {
		return transformRectangle2D(forward, src, dst);
	}
	
	public Rectangle2D.Float inverseBounds(Rectangle2D fromY2) {
		// The general Rectangle2D is first converted to float form by the inherited helper, and no
		// destination rectangle is passed.
		return transformRectangle2D(inverse, toRectangle2DFloat(fromY2), null);
	}
	public Rectangle2D.Float forwardBounds(Rectangle2D fromXaxis) {
		return transformRectangle2D(forward, toRectangle2DFloat(fromXaxis), null);
	}

	/* ---------------------------------------------------------- Coordinate conversion */
	
	public Point2D.Float forwardPoint(Point2D.Float srce, Point2D.Float dest) {
		if (srce==null)
			return null;
		// dest may be srce itself, since AffineTransform.transform accepts the same object as
		// source and destination; the scalar and line methods rely on this.
		if (dest==null)
			dest = new Point2D.Float();
		forward.transform(srce, dest);
		return dest;
	}
	public Point2D.Float inversePoint(Point2D.Float srce, Point2D.Float dest) {
		if (srce==null)
			return null;
		if (dest==null)
			dest = new Point2D.Float();
		inverse.transform(srce, dest);
		return dest;
	}
	
	public Point2D.Float inversePointOf(Point2D p2d) {
		return inversePoint(toPoint2DFloat(p2d), null);
	}

	public Point2D.Float forwardPointOf(Point2D p2d) {
		return forwardPoint(toPoint2DFloat(p2d), null);
	}

	/** The point in view coordinates, as forwardPointOf. */
	public Point2D transformPoint(Point2D p2d) {
		return forwardPointOf(p2d);
	}

	/** The view point in model coordinates, as inversePointOf. */
	public Point2D inverseTransform(Point2D p2d) {
		return inversePointOf(p2d);
	}

	public Line2D.Float forwardLine(Line2D.Float src, Line2D.Float dst) {
		if (src==null)
			return null;
		if (dst==null)
			dst = new Line2D.Float();
		// Each endpoint is copied into scratchPoint and transformed in place. x2 and y2 are read
		// from src only after x1 and y1 are written, so dst may be the same object as src.
		scratchPoint.setLocation(src.x1, src.y1);
		forwardPoint(scratchPoint, scratchPoint);
		dst.x1 = scratchPoint.x;
		dst.y1 = scratchPoint.y;

		scratchPoint.setLocation(src.x2, src.y2);
		forwardPoint(scratchPoint, scratchPoint);
		dst.x2 = scratchPoint.x;
		dst.y2 = scratchPoint.y;
		return dst;
	}
	
	public Line2D.Float inverseLine(Line2D.Float src, Line2D.Float dst) {
		if (src==null)
			return null;
		if (dst==null)
			dst = new Line2D.Float();
		scratchPoint.setLocation(src.x1, src.y1);
		inversePoint(scratchPoint, scratchPoint);
		dst.x1 = scratchPoint.x;
		dst.y1 = scratchPoint.y;

		scratchPoint.setLocation(src.x2, src.y2);
		inversePoint(scratchPoint, scratchPoint);
		dst.x2 = scratchPoint.x;
		dst.y2 = scratchPoint.y;
		return dst;
	}

	public Line2D.Float inverseLineOf(Line2D l2d) {
		return inverseLine(toLine2DFloat(l2d), (Line2D.Float) null);
	}

	public Line2D.Float forwardLineOf(Line2D l2d) {
		return forwardLine(toLine2DFloat(l2d), null);
	}

	/* ---------------------------------------------------------- Scale conversion */
	
	public float inverseScaleX(float x) {
		// These four multiply by the matrix's scale element only and ignore translation and shear,
		// so they suit lengths rather than positions. With a forward scale of 2 and a translation
		// of 10, forwardScaleX(3) gives 6 while forwardX(3) gives 16.
		return (float) (inverse.getScaleX()*x);
	}
	public float forwardScaleX(float x) {
		return (float) (forward.getScaleX()*x);
	}
	public float inverseScaleY(float y) {
		return (float) (inverse.getScaleY()*y);
	}
	public float forwardScaleY(float y) {
		return (float) (forward.getScaleY()*y);
	}
	
	/* ---------------------------------------------------------- Scalar conversion */
	
	public float inverseX(float x) {
		// y is set to 0, so only the inverse matrix's x scale and translation count: the result is
		// m00*x + m02.
		Point2D.Float p = new Point2D.Float(x, 0f);
		inversePoint(p,p);
		return p.x;
	}
	public float forwardX(float x) {
		Point2D.Float p = new Point2D.Float(x, 0f);
		forwardPoint(p,p);
		return p.x;
	}
	public float inverseY(float y) {
		// x is set to 0, so the result is m11*y + m12 of the inverse. Under shear this differs
		// from mapping a point whose x is not zero.
		Point2D.Float p = new Point2D.Float(0f, y);
		inversePoint(p,p);
		return p.y;
	}
	public float forwardY(float a) {
		Point2D.Float p = new Point2D.Float(0f, a);
		forwardPoint(p,p);
		return p.y;
	}
	
	/* ---------------------------------------------------------- EOF */
	
} // end class
