package com.quarelia.standardviews.common.azalea;

import com.quarelia.standardviews.common.ViewTransform;
import com.quarelia.util.IntRectangle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class ShapeOutlines {
	
	public final static int PADDING = 7;
	
	public final static boolean DEBUG = false;
	
	private static final String[] MESSAGES;
	
	// messages are stored encoded and decoded once when the class is loaded
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0010';
		int start = -1;
		if (packed.length() != 0) while (true) {
			start++;
			char[] chars = packed.substring(start,start+segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char)(chars[index] ^ (97 ^ keyMask(index)));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			start += segmentLength;
			if (start >= packedLength) {break;}
			segmentLength = packed.charAt(start);
		}
		MESSAGES = decoded;
	}
	
	private static int keyMask (int index) {
		switch (index % 7) {
			case 0:
				return 63;
			case 1:
				return 101;
			case 2:
				return 46;
			case 3:
				return 110;
			case 4:
				return 69;
			case 5:
				return 93;
			default:
				return 45;
		}
	}
	
	public static Rectangle getPaddedBounds (Rectangle2D rect) {
		Rectangle bounds = rect.getBounds();
		ShapeOutlines.grow(bounds);
		return bounds;
	}
	
	public static void grow (Rectangle rectangle) {
		rectangle.grow(PADDING,PADDING);
	}
	
	/** Return a version of the given Paint with
	 * an adjusted alpha.
	 * <p>Currently only implemented for Color
	 * and GradientPaint.
	 */
	static Paint scalePaintAlpha (Paint paint, float alphaScaler) {
		if (paint instanceof Color) {
			return scaleColorAlpha((Color)paint,alphaScaler);
		} else
		if (paint instanceof GradientPaint) {
			GradientPaint gradientPaint = (GradientPaint)paint;
			return new GradientPaint(
				gradientPaint.getPoint1(),
				scaleColorAlpha(gradientPaint.getColor1(),alphaScaler),
				gradientPaint.getPoint2(),
				scaleColorAlpha(gradientPaint.getColor2(),alphaScaler),
				gradientPaint.isCyclic()
			);
		}
		System.err.println(MESSAGES[2]+paint.getClass());
		return paint;
	}
	
	static Color scaleColorAlpha (Color color, float alphaScaler) {
		return new Color(
			color.getRed(),
			color.getGreen(),
			color.getBlue(),
			(int)(alphaScaler*color.getAlpha())
		);
	}

	static void printRectangles (Rectangle original, Rectangle adjusted) {
		System.err.println(original+MESSAGES[1]+adjusted);
	}

	static void drawRectanglePair (Graphics2D g, Rectangle original, Rectangle adjusted) {
		g.setColor(Color.red);
		g.draw(original);
		g.setColor(Color.cyan);
		g.draw(adjusted);
	}

	public static Paint emptyPaint (Paint paint) {
		return null;
	}

	/** Test whether a point lies within a rectangle extended
	 * in all directions by the given margin. If it does and
	 * a scale is given, a squared distance value is stored
	 * into its scale.
	 */
	public final static boolean computeRectDistance (IntRectangle rect,
			Point2D.Float point, int margin, AzaleaScale result) {
		final int flags = OrientedGeometry.getEdgeFlags();
		if (rect == null || rect.isEmpty()) {return false;}
		if (point.x < rect.x-margin) {return false;}
		float dx;
		computeDx: {
			if (point.x < rect.x) {
				dx = rect.x-point.x;
				if (flags != 0) {break computeDx;}
			}
			if (point.x >= rect.x+rect.width+margin) {return false;}
			if (point.x >= rect.x+rect.width) {
				dx = point.x-(rect.x+rect.width-1);
				if (flags != 0) {break computeDx;}
			}
			dx = 0;
		}
		if (point.y < rect.y-margin) {return false;}
		float dy;
		computeDy: {
			if (point.y < rect.y) {
				dy = rect.y-point.y;
				if (flags != 0) {break computeDy;}
			}
			if (point.y >= rect.y+rect.height+margin) {return false;}
			if (point.y >= rect.y+rect.height) {
				dy = point.y-(rect.y+rect.height-1);
				if (flags != 0) {break computeDy;}
			}
			dy = 0;
		}
		if (result == null) {return true;}
		if (dx == 0 && dy == 0) {
			result.scale = 0;
			if (flags != 0) {return true;}
		}
		if (dx == 0) {
			result.scale = dy*dy;
			if (flags != 0) {return true;}
		}
		if (dy == 0) {
			result.scale = dx*dx;
			if (flags != 0) {return true;}
		}
		result.scale = dx*dy;
		return true;
	}

	/** Compute the union of the two shapes. When either
	 * shape is null, the other one is returned.
	 */
	public static Shape unionShapes (Shape a,Shape b) {
		if (a == null) {return b;} else
		if (b == null) {return a;}
		// when we get here, a and b are both not null
		final Area union = new Area(a);
		union.add((b instanceof Area) ? (Area)b : new Area(b));
		return union;
	}

	/** Create a shape that represents a halo around the shape:
	 * rectangles get a larger rounded rectangle, other shapes
	 * a stroke centred on their outline.
	 * @param baseShape
	 * @return	a Shape, or null if baseShape is null
	 */
	public static Shape createHalo (Shape baseShape) {
		if (baseShape == null) {
			return null;
		} else
		if (baseShape instanceof Rectangle2D) {
			Rectangle2D.Float rect = ViewTransform.toRectangle2DFloat((Rectangle2D)baseShape);	
			final int SPAN = 4;
			final int CORNER = 10;
			return new RoundRectangle2D.Float(rect.x-SPAN,rect.y-SPAN,rect.width+2*SPAN,rect.height+2*SPAN,CORNER,CORNER);
		} else {
			if (hasNaNBounds(baseShape)) {throw new IllegalStateException(MESSAGES[0]);}
			// create a thick stroke centred on the outline of the
			// base shape and take the area of that stroke
			final int THICKNESS = 8;
			BasicStroke stroke = new BasicStroke(THICKNESS,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
			Shape strokeShape = stroke.createStrokedShape(baseShape);
			// use the Area trick to "fill a hole" in the middle
			Area area = new Area(strokeShape);
			area.add(new Area(baseShape));
			return area;
		}
	}

	public static boolean hasNaNBounds (Shape baseShape) {
		return Double.isNaN(baseShape.getBounds2D().getX());
	}
}
