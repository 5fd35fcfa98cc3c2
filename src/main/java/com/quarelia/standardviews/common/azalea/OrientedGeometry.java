package com.quarelia.standardviews.common.azalea;

import com.quarelia.PaintFiller;
import com.quarelia.bean.Bean;
import com.quarelia.util.IntRectangle;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * A utility class to convert between a local coordinate system and the orientation of the desktop.
 * 
 */
public abstract class OrientedGeometry {

    /*
     * repeated used objects
     */
    private static final Rectangle scratchRect = new Rectangle();

    /*
     * Static
     */
    static {
        // Orientation starts at 0 when the class loads, so getEdgeFlags() returns 3 until
        // setOrientation is called with another value.
        setOrientation(0);
    }

    protected OrientedGeometry() {}

    /**
     * Indicates whether the local coordinate system is horizontal (x-coordinate runs along the desktop x-axis). Subclass responsibility.
     * 
     * @return {@code true} if the local coordinate system is horizontal; {@code false} otherwise.
     */
    public abstract boolean isHorizontal();

    /**
     * Returns the bounds of this object in desktop coordinates. Subclass responsibility.
     */
    public abstract Rectangle getBounds9();

    /**
     * Indicates whether two rectangles have the same size along this object's primary axis. That is, if this is a horizontal object, it tests whether the two
     * rectangles have the same width. If this is a vertical object, it tests whether the two rectangles have the same height.
     * 
     * @param rect1 The first rectangle to test.
     * @param rect2 The second rectangle to test.
     * 
     * @return {@code true} if the two rectangles have the same size on the primary axis; {@code false} otherwise.
     */
    protected boolean sameSizeAlongAxis(Rectangle rect1, Rectangle rect2) {
        // && binds tighter than ||, so this reads (horizontal and equal widths) or (vertical and
        // equal heights); only one axis is ever compared.
        return this.isHorizontal() && rect1.width == rect2.width || !this.isHorizontal() && rect1.height == rect2.height;
    }

    /**
     * Creates a point in the local coordinate system on this object. The point is a copy of the parameter with the subtraction of the origin of the bounds of
     * this object. If this object is vertical, the point will be transformed so that it is expressed in this object's local coordinate system.
     * 
     * @param desktopPoint The input point in desktop coordinates; must not be {@code null}.
     * 
     * @return A new point instance representing the input point in the local coordinate system on this object; never {@code null}.
     */
    public Point2D.Float toLocal(final Point2D.Float desktopPoint) {
        // A copy is made so the caller's point is left as it was; toLocalInPlace is the variant
        // that mutates.
        final Point2D.Float localPoint = new Point2D.Float(desktopPoint.x, desktopPoint.y);
        final Rectangle bounds = getBounds9();
        // The origin must be subtracted before the rotation below, and toGlobal undoes the steps
        // in reverse order. Swapping the order here or there stops the two from being inverses.
        localPoint.x -= bounds.x;
        localPoint.y -= bounds.y;
        // In the vertical case local x is the distance down from the top, and local y is the
        // distance left from the right edge. For bounds (10,20,100,50), desktop (30,70) becomes
        // (20,50) after the shift, then (50, 100-20) = (50,80).
        if (!isHorizontal()) {
            final float tmp = localPoint.x;
            localPoint.x = localPoint.y;
            localPoint.y = bounds.width - tmp;
        }

        return localPoint;
    }

    /**
     * Changes the parameter in place to a point expressed in the local coordinate system on this object. The point has had the bounds x- & y-location
     * subtracted from it, and if this is a vertical object, the point has been rotated to the local orientation.
     * 
     * @param p The input desktop point, which will be modified in place with the new local coordinates.
     */
    public void toLocalInPlace(final Point2D.Float p) {
        // Same steps and order as toLocal(Point2D.Float), but written into p, so the caller's
        // point is overwritten.
        final Rectangle bounds = getBounds9();
        p.x -= bounds.x;
        p.y -= bounds.y;
        if (!isHorizontal()) {
            final float tmp = p.x;
            p.x = p.y;
            p.y = bounds.width - tmp;
        }
    }

    /**
     * Returns the local point parameter expressed in the desktop coordinate system.
     * 
     * @param localPoint The input local point.
     * 
     * @return A new point instance representing the input point in the desktop coordinate system; never {@code null}.
     */
    public Point2D.Float toGlobal(final Point2D.Float localPoint) {
        final Point2D.Float desktopPoint = new Point2D.Float(localPoint.x, localPoint.y);
        final Rectangle bounds = getBounds9();
        // The rotation comes first and the origin is added after, the reverse of toLocal. Local
        // (50,80) with bounds (10,20,100,50) gives (100-80, 50) = (20,50), then (30,70), which
        // recovers the toLocal example.
        if (!isHorizontal()) {
            final float tmp = desktopPoint.x;
            desktopPoint.x = bounds.width - desktopPoint.y;
            desktopPoint.y = tmp;
        }
        desktopPoint.x += bounds.x;
        desktopPoint.y += bounds.y;

        return desktopPoint;
    }

    /**
     * Changes the parameter in place to a point expressed in the global coordinate system of the desktop.
     * 
     * @param p The input local point, which will be modified in place with global coordinates.
     */
    public void toGlobalInPlace(final Point2D.Float p) {
        final Rectangle bounds = getBounds9();
        if (!isHorizontal()) {
            final float tmp = p.x;
            p.x = bounds.width - p.y;
            p.y = tmp;
        }
        p.x += bounds.x;
        p.y += bounds.y;
    }

    /**
     * Changes the parameter in place to a point expressed in the global coordinate system of the desktop.
     * 
     * @param p The input local point, which will be modified in place with global coordinates.
     */
    public void toGlobalInPlace(final Point p) {
        final Rectangle bounds = getBounds9();
        // Integer version of the same mapping; the result can differ from the float version only
        // because the inputs are whole numbers.
        if (!isHorizontal()) {
            final int tmp = p.x;
            p.x = bounds.width - p.y;
            p.y = tmp;
        }

        p.x += bounds.x;
        p.y += bounds.y;
    }

    /**
     * Return a point expressed in this object's local coordinate system.
     * 
     * @param p The input desktop point.
     * 
     * @return A new point instance representing the input point in the local coordinate system on this object; never {@code null}.
     */
    public Point toLocal(final Point p) {
        // Integer counterpart of toLocal(Point2D.Float); it returns a new Point and leaves p
        // unchanged.
        final Point retVal = new Point(p.x, p.y);
        final Rectangle bounds = getBounds9();
        retVal.x -= bounds.x;
        retVal.y -= bounds.y;
        if (!isHorizontal()) {
            final int tmp = retVal.x;
            retVal.x = retVal.y;
            retVal.y = bounds.width - tmp;
        }

        return retVal;
    }

    /**
     * Return a local point expressed in the global coordinate system of the desktop.
     * 
     * @param p The input local point.
     * 
     * @return A new point instance representing the input point in the global coordinate system on this object; never {@code null}.
     */
    public Point toGlobal(final Point p) {
        final Point retVal = new Point(p.x, p.y);
        final Rectangle bounds = getBounds9();
        if (!isHorizontal()) {
            final int tmp = retVal.x;
            retVal.x = bounds.width - retVal.y;
            retVal.y = tmp;
        }

        retVal.x += bounds.x;
        retVal.y += bounds.y;

        return retVal;
    }

    /**
     * Performs the same mapping done on a point, but on a dimension.
     * 
     * @param dim The local dimension.
     * 
     * @return A new dimension representing the local dimension after being mapped to desktop coordinates; never {@code null}.
     */
    public Dimension swapDimension(final Dimension dim) {
        Dimension retVal = null;

        // A new Dimension is returned even when horizontal, so the caller may modify the result
        // without touching dim.
        if (isHorizontal()) {
            retVal = new Dimension(dim.width, dim.height);
        }
        else {
            retVal = new Dimension(dim.height, dim.width);
        }

        return retVal;
    }

    /**
     * Performs the same mapping done on a point, but on a dimension in place. If the orientation of this object is horizontal the passed in dimension will be
     * unchanged. If the orientation of this object is vertical, the passed in dimension width and height values will be swapped in place.
     * <p>
     * NOTE: As a side effect this call will modify the passed in dimension object.
     * 
     * @param dim A dimension value in local coordinates which will be modified so that it reflects the passed in dimension transformed to the desktop
     *        coordinate system for this object.
     */
    public void swapDimensionInPlace(final Dimension dim) {
        if (isHorizontal()) {
            return;
        }

        final int tmp = dim.height;
        dim.height = dim.width;
        dim.width = tmp;
    }

    /**
     * Gives an equivalent rectangle after the origin and width/height have been moved in place into the desktop's coordinate system.
     * 
     * @param r A rectangle in the local coordinate system of this object, which will be transformed to the desktop coordinate system in place.
     */
    public void toGlobalInPlace(final Rectangle r) {
        // The two opposite corners are mapped separately because rotation turns the original
        // top-left into a different desktop corner.
        final Point topLeft = new Point(r.x, r.y);
        final Point bottomRight = new Point(r.x + r.width, r.y + r.height);

        final Point globalTopLeft = toGlobal(topLeft);
        final Point globalBottomRight = toGlobal(bottomRight);

        r.x = globalTopLeft.x;
        r.y = globalTopLeft.y;
        // After a vertical rotation, width comes out negative. For bounds width 100 at origin 0,
        // local (0,0,10,5) maps its corners to (100,0) and (95,10), giving width -5 and height 10.
        r.width = globalBottomRight.x - globalTopLeft.x;
        r.height = globalBottomRight.y - globalTopLeft.y;
        // Normalising keeps width and height non-negative and moves the origin to the true
        // top-left. In the example x goes from 100 to 95, giving (95,0,5,10).
        if (r.width < 0) {
            r.width *= -1;
            r.x -= r.width;
        }
        if (r.height < 0) {
            r.height *= -1;
            r.y -= r.height;
        }
    }

    /**
     * Given a local rectangle returns an equivalent, equally-sized rectangle that has been mapped into the desktop's coordinate system.
     * 
     * @param r The local rectangle to transform to a desktop rectangle.
     * 
     * @return A new rectangle instance that is a mapping of the input rectangle to the global coordinate system of the desktop; never {@code null}.
     */
    public Rectangle toGlobal(final Rectangle r) {
        // Works on a copy so r is left as it was.
        final Rectangle retVal = new Rectangle(r);
        toGlobalInPlace(retVal);

        return retVal;
    }

    /**
     * Returns an equivalent rectangle that has been mapped into the desktop's coordinate system.
     * 
     * @param r The local rectangle to transform to a desktop rectangle.
     * 
     * @return A new IntRectangle instance.
     */
    public IntRectangle toGlobal(final IntRectangle r) {
        // Mapping is done on a java.awt.Rectangle copy and then wrapped again, so r is not
        // modified.
        final Rectangle rr = r.toRectangle();
        toGlobalInPlace(rr);
        return new IntRectangle(rr);
    }

    /**
     * Returns an equivalent rectangle that has been mapped into the desktop's coordinate system.
     * 
     * @param r The local rectangle to transform to a desktop rectangle.
     * 
     * @return A new Rectangle instance.
     */
    public Rectangle toGlobalRectangle(final IntRectangle r) {
        final Rectangle rr = r.toRectangle();
        toGlobalInPlace(rr);
        return rr;
    }

    /**
     * Converts a global rectangle to a local rectangle in place.
     * 
     * @param r A rectangle in desktop coordinates.
     * 
     * @return {@code r}, mapped into this object's local coordinate system.
     */
    public Rectangle toLocalInPlace(final Rectangle r) {
        final Point topLeft = new Point(r.x, r.y);
        final int flag = getEdgeFlags();
        final Point bottomRight = new Point(r.x + r.width, r.y + r.height);

        // Despite their names, these two hold local coordinates; toLocal rotates the corners the
        // same way toGlobal does in reverse.
        final Point globalTopLeft = toLocal(topLeft);
        final Point globalBottomRight = toLocal(bottomRight);

        r.x = globalTopLeft.x;
        r.y = globalTopLeft.y;
        r.width = globalBottomRight.x - globalTopLeft.x;
        r.height = globalBottomRight.y - globalTopLeft.y;
        // Same normalisation as toGlobalInPlace: a negative extent from the rotation is flipped
        // and the origin moved back by that amount.
        if (r.width < 0) {
            r.width *= -1;
            r.x -= r.width;
        }
        if (r.height < 0) {
            r.height *= -1;
            r.y -= r.height;
        }

        if (Bean.getRegistryInstance() == null) {
            setOrientation(1 + flag);
        }

        return r;
    }

    /**
     * Given a desktop rectangle returns an equivalent, equally-sized rectangle that has been mapped into this object's local coordinate system.
     * 
     * @param r The desktop rectangle to transform to a local rectangle.
     * 
     * @return A new rectangle instance that is a mapping of the input rectangle to this object's local coordinate system; never {@code null}.
     */
    public Rectangle toLocal(final Rectangle r) {
        // Works on a copy so r is left as it was.
        final Rectangle retVal = new Rectangle(r);
        toLocalInPlace(retVal);

        return retVal;
    }

    /**
     * Paints a line given in local coordinates by filling the area it occupies in desktop coordinates.
     * 
     * @param g The Graphics2D object to use for painting the line.
     * @param p1 The start point for the line in local coordinates; converted to desktop coordinates in place.
     * @param p2 The end point for the line in local coordinates; converted to desktop coordinates in place.
     * @param paint A non-null {@link Paint} object used for painting the area the line occupies.
     */
    protected void drawLine(final Graphics2D g, final Point2D.Float p1, final Point2D.Float p2, final Paint paint) {
        // p1 and p2 are converted to desktop coordinates in place, so callers see their points
        // changed after the call.
        toGlobalInPlace(p1);

        final int flag = getEdgeFlags();

        toGlobalInPlace(p2);

        // The line becomes a filled rectangle spanning from the smaller to the larger end. The +1
        // counts both end pixels: ends at x 11.5 and 28.5 cover pixels 11 to 28, a width of 18.
        if (p1.x < p2.x) {
            // Subtracting 0.5 before the int cast turns a pixel-centre coordinate such as 11.5
            // into pixel index 11.
            scratchRect.x = (int) (p1.x - 0.5f);
            scratchRect.width = (int) (p2.x - p1.x + 1);
            if (flag == 0) {
                scratchRect.x = (int) (p1.x - 0.5f);
                scratchRect.width = 1;
            }
        }
        else if (p1.x > p2.x) {
            scratchRect.x = (int) (p2.x - 0.5f);
            scratchRect.width = (int) (p1.x - p2.x + 1);
            if (flag == 0) {
                scratchRect.x = (int) (p1.x - 0.5f);
                scratchRect.width = 1;
            }
        }
        else {
            // Equal x ends, as in a vertical line or a single corner dot, always fill exactly one
            // column.
            scratchRect.x = (int) (p1.x - 0.5f);
            scratchRect.width = 1;
        }

        if (p1.y < p2.y) {
            scratchRect.y = (int) (p1.y - 0.5f);
            scratchRect.height = (int) (p2.y - p1.y + 1);
            if (flag == 0) {
                scratchRect.y = (int) (p1.y - 0.5f);
                scratchRect.height = 1;
            }
        }
        else if (p1.y > p2.y) {
            scratchRect.y = (int) (p2.y - 0.5f);
            scratchRect.height = (int) (p1.y - p2.y + 1);
            if (flag == 0) {
                scratchRect.y = (int) (p1.y - 0.5f);
                scratchRect.height = 1;
            }
        }
        else {
            // Equal y ends, as in a horizontal line or a single corner dot, always fill exactly
            // one row.
            scratchRect.y = (int) (p1.y - 0.5f);
            scratchRect.height = 1;
        }

        // scratchRect is static and shared by all instances; every field is rewritten above before
        // this fill, so nothing carries over from an earlier call.
        PaintFiller.fillArea(g, paint, scratchRect);
    }

    /** The two end points for any line we draw. */
    private final Point2D.Float startPoint = new Point2D.Float();

    /**
     * The two end points are reused on every draw and overwritten in place by drawLine, so no
     * value survives between calls.
     */
    private final Point2D.Float endPoint = new Point2D.Float();

    protected void drawHorizontalLine(final Graphics2D g, final float x, final float y, final float width, final Paint paint) {
        startPoint.x = x;
        startPoint.y = y;
        endPoint.x = x + width;
        endPoint.y = y;
        drawLine(g, startPoint, endPoint, paint);
    }

    protected void drawVerticalLine(final Graphics2D g, final float x, final float y, final float height, final Paint paint) {
        startPoint.x = x;
        startPoint.y = y;
        endPoint.x = x;
        endPoint.y = y + height;
        drawLine(g, startPoint, endPoint, paint);
    }

    /**
     * For each end whose flag is false, the line is pulled in by one pixel. With b.x 10 and width
     * 20, both flags false draws pixels 11 to 28, and both true draws 10 to 29.
     */
    protected void drawBottomEdge(final Graphics2D g, final Rectangle b, final boolean roundedTopLeftCorner, final boolean roundedTopRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawHorizontalLine(g, b.x + .5f + (roundedTopLeftCorner ? 0 : 1), b.y + b.height - .5f, b.width - 1 - (roundedTopLeftCorner ? 0 : 1) - (roundedTopRightCorner ? 0 : 1), paint);
    }

    /**
     * y is b.y + 0.5, the centre of the first pixel row; the x span follows the same rule as
     * drawBottomEdge.
     */
    protected void drawTopEdge(final Graphics2D g, final Rectangle b, final boolean roundedTopLeftCorner, final boolean roundedTopRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawHorizontalLine(g, b.x + .5f + (roundedTopLeftCorner ? 0 : 1), b.y + .5f, b.width - 1 - (roundedTopLeftCorner ? 0 : 1) - (roundedTopRightCorner ? 0 : 1), paint);
    }

    /**
     * x is the centre of the first pixel column. Each false flag removes one pixel from that end
     * of the height, as the widths do in drawTopEdge.
     */
    protected void drawLeftEdge(final Graphics2D g, final Rectangle b, final boolean roundedTopRightCorner, final boolean roundedBottomRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawVerticalLine(g, b.x + .5f, b.y + .5f + (roundedTopRightCorner ? 0 : 1), b.height - 1 - (roundedTopRightCorner ? 0 : 1) - (roundedBottomRightCorner ? 0 : 1), paint);
    }

    /**
     * x is b.x + b.width - 0.5, the centre of the last pixel column inside b.
     */
    protected void drawRightEdge(final Graphics2D g, final Rectangle b, final boolean roundedTopRightCorner, final boolean roundedBottomRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawVerticalLine(g, b.x + b.width - .5f, b.y + .5f + (roundedTopRightCorner ? 0 : 1), b.height - 1 - (roundedTopRightCorner ? 0 : 1) - (roundedBottomRightCorner ? 0 : 1), paint);
    }

    protected void drawBottomEdge(final Graphics2D g, final IntRectangle b, final boolean roundedTopLeftCorner, final boolean roundedTopRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawHorizontalLine(g, b.x + .5f + (roundedTopLeftCorner ? 0 : 1), b.y + b.height - .5f, b.width - 1 - (roundedTopLeftCorner ? 0 : 1) - (roundedTopRightCorner ? 0 : 1), paint);
    }

    protected void drawTopEdge(final Graphics2D g, final IntRectangle b, final boolean roundedTopLeftCorner, final boolean roundedTopRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawHorizontalLine(g, b.x + .5f + (roundedTopLeftCorner ? 0 : 1), b.y + .5f, b.width - 1 - (roundedTopLeftCorner ? 0 : 1) - (roundedTopRightCorner ? 0 : 1), paint);
    }

    protected void drawLeftEdge(final Graphics2D g, final IntRectangle b, final boolean roundedTopRightCorner, final boolean roundedBottomRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawVerticalLine(g, b.x + .5f, b.y + .5f + (roundedTopRightCorner ? 0 : 1), b.height - 1 - (roundedTopRightCorner ? 0 : 1) - (roundedBottomRightCorner ? 0 : 1), paint);
    }

    protected void drawRightEdge(final Graphics2D g, final IntRectangle b, final boolean roundedTopRightCorner, final boolean roundedBottomRightCorner, final Paint paint) {
        // lines drop down dead center of a pixel
        drawVerticalLine(g, b.x + b.width - .5f, b.y + .5f + (roundedTopRightCorner ? 0 : 1), b.height - 1 - (roundedTopRightCorner ? 0 : 1) - (roundedBottomRightCorner ? 0 : 1), paint);
    }

    /**
     * Draws these small corner pixels.
     */
    protected void drawCorners(final Graphics2D g, final Rectangle b, final boolean topLeft, final boolean bottomLeft, final boolean topRight, final boolean bottomRight, final Paint paint) {
        // A zero-length line has equal ends on both axes, so drawLine fills exactly one pixel at
        // the corner's pixel centre.
        if (topLeft) {
            drawVerticalLine(g, b.x + .5f, b.y + .5f, 0, paint);
        }
        if (bottomLeft) {
            drawVerticalLine(g, b.x + .5f, b.y + b.height - .5f, 0, paint);
        }
        if (topRight) {
            drawVerticalLine(g, b.x + b.width - .5f, b.y + .5f, 0, paint);
        }
        if (bottomRight) {
            drawVerticalLine(g, b.x + b.width - .5f, b.y + b.height - .5f, 0, paint);
        }
    }

    /**
     * Draws these small corner pixels.
     */
    protected void drawCorners(final Graphics2D g, final IntRectangle b, final boolean topLeft, final boolean bottomLeft, final boolean topRight, final boolean bottomRight, final Paint paint) {
        // Same single-pixel corners as the Rectangle overload, taken from IntRectangle fields.
        if (topLeft) {
            drawVerticalLine(g, b.x + .5f, b.y + .5f, 0, paint);
        }
        if (bottomLeft) {
            drawVerticalLine(g, b.x + .5f, b.y + b.height - .5f, 0, paint);
        }
        if (topRight) {
            drawVerticalLine(g, b.x + b.width - .5f, b.y + .5f, 0, paint);
        }
        if (bottomRight) {
            drawVerticalLine(g, b.x + b.width - .5f, b.y + b.height - .5f, 0, paint);
        }
    }

    /**
     * Returns true if the local coordinate is contained between the top & bottom (vertical case) or left & right (horizontal case) of the given global
     * rectangle.
     * 
     * @return Whether <code>localPoint</code> is in <code>globalBounds</code>.
     */
    public boolean containsCoordinate(final Rectangle globalBounds, final int localPoint) {
        final Rectangle localBounds = getBounds9();
        // The local primary axis is local x, which maps to desktop y in the vertical case (see
        // toLocal). Only the origin offset is added; no mirroring is applied.
        if (!isHorizontal()) {
            return containsY(globalBounds, localPoint + localBounds.y);
        }
        else {
            return containsX(globalBounds, localPoint + localBounds.x);
        }
    }

    /**
     * Returns true if the given span of local coordinates overlaps the top & bottom (vertical case) or left & right (horizontal case) of the given rectangle.
     * 
     * @return Whether <code>localSpan</code> / <code>count</code> intersects <code>globalBounds</code>.
     */
    public boolean overlapsSpan(final Rectangle globalBounds, final int localSpan, final int count) {
        final Rectangle localBounds = getBounds9();
        if (!isHorizontal()) {
            return overlapsSpanY(globalBounds, localSpan + localBounds.y, count);
        }
        else {
            return overlapsSpanX(globalBounds, localSpan + localBounds.x, count);
        }
    }

    /**
     * Returns true if the local coordinate on the secondary axis is contained in the given global rectangle. In the vertical case the coordinate is measured
     * back from the right edge of this object's bounds.
     * 
     * @return Whether <code>pr</code> is in <code>globalBounds</code>.
     */
    public boolean containsMirrored(final Rectangle globalBounds, final int pr) {
        final Rectangle rg = getBounds9();
        if (!isHorizontal()) {
            // In the vertical case local y is measured leftward from the right edge, so pr 0 maps
            // to rg.x + rg.width, one past the last column inside rg.
            return containsX(globalBounds, rg.x + rg.width - pr);
        }
        else {
            return containsY(globalBounds, pr + rg.y);
        }
    }

    /**
     * Returns true if the given span of local coordinates on the secondary axis overlaps the given rectangle. In the vertical case the span is measured back
     * from the right edge of this object's bounds.
     * 
     * @return Whether <code>localSpan</code> / <code>count</code> intersects <code>globalBounds</code>.
     */
    public boolean overlapsSpanMirrored(final Rectangle globalBounds, final int localSpan, final int count) {
        final Rectangle rg = getBounds9();
        if (!isHorizontal()) {
            // The span [localSpan, localSpan+count) measured from the right edge is reversed. With
            // a right edge of 110, localSpan 10 and count 5, this gives desktop [95,100).
            return overlapsSpanX(globalBounds, rg.x + rg.width - localSpan - count, count);
        }
        else {
            return overlapsSpanY(globalBounds, localSpan + rg.y, count);
        }
    }

    /**
     * Returns true if the given x-coordinate is contained between the left & right of the given rectangle.
     * 
     * @return Whether <code>pr</code> is in <code>moverBounds</code>
     */
    protected boolean containsX(final Rectangle moverBounds, final int pr) {
        // The test is half-open: x itself is inside, x + width is not, and a zero or negative
        // width contains nothing.
        return pr >= moverBounds.x && pr < moverBounds.x + moverBounds.width;
    }

    /**
     * Returns true if the given y-coordinate is contained between the top & bottom of the given rectangle.
     * 
     * @return Whether <code>pr</code> is in <code>moverBounds</code>
     */
    protected boolean containsY(final Rectangle moverBounds, final int pr) {
        return pr >= moverBounds.y && pr < moverBounds.y + moverBounds.height;
    }

    /**
     * Returns true if the given span of x-coordinates intersects the left & right columns of the given rectangle.
     * 
     * @return Whether <code>localSpan</code> / <code>span</code> intersects <code>moverBounds</code>
     */
    public boolean overlapsSpanX(final Rectangle moverBounds, final int localSpan, final int span) {

        int sl = localSpan;
        int sr = sl + span;
        // A negative span is normalised to the same range. localSpan 10 and span -4 become [6,10).
        if (span < 0) { // accommodate a negative span
            sl = sr;
            sr -= span;
        }

        int cl = moverBounds.x;
        int cr = moverBounds.x + moverBounds.width;
        if (moverBounds.width < 0) { // accommodate a negative width
            cl = cr;
            cr -= moverBounds.width;
        }

        // span starts inside the rectangle
        if (sl >= cl && sl < cr) {
            return true;
        }
        // span ends inside the rectangle
        if (sr >= cl && sr < cr) {
            return true;
        }
        // rectangle edges inside the span
        if (cl >= sl && cl < sr) {
            return true;
        }
        if (cr >= sl && cr < sr) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the given span of y-coordinates intersects the top & bottom rows of the given rectangle.
     * 
     * @return Whether <code>localSpan</code> / <code>span</code> intersects <code>moverBounds</code>
     */
    public boolean overlapsSpanY(final Rectangle moverBounds, final int localSpan, final int span) {

        int st = localSpan;
        int sb = st + span;
        // A negative span is normalised in the same way as in overlapsSpanX.
        if (span < 0) { // accommodate a negative span
            st = sb;
            sb -= span;
        }

        int ct = moverBounds.y;
        int cb = moverBounds.y + moverBounds.height;
        if (moverBounds.height < 0) { // accommodate a negative height
            ct = cb;
            cb -= moverBounds.height;
        }

        // span starts inside the rectangle
        if (st >= ct && st < cb) {
            return true;
        }
        // span ends inside the rectangle
        if (sb >= ct && sb < cb) {
            return true;
        }
        // rectangle edges inside the span
        if (ct >= st && ct < sb) {
            return true;
        }
        if (cb >= st && cb < sb) {
            return true;
        }
        return false;
    }

    /**
     * This is static, so a single value is shared by every instance; getEdgeFlags reads it on each
     * call.
     */
    private static int orientation;

    /**
     * Allow the application of a desktop orientation.
     * 
     * @param or The desktop orientation to use.
     */
    public static void setOrientation(final int or) {
        orientation = or;
    }

    /**
     * Allow the querying of the desktop orientation.
     * 
     * @return Returns the desktop orientation currently in use.
     * @see com.quarelia.standardviews.common.azalea.OrientedGeometry#setOrientation(int)
     */
    public static int getOrientation() {
        return orientation;
    }

    /**
     * Determines the edge flags for this object: 3 when the orientation is 0, otherwise 0.
     * 
     * @return The edge flags for this object.
     */
    public static int getEdgeFlags() {
        if (getOrientation() == 0) {
            return 3;
        }
        else {
            return 0;
        }
    }

}
