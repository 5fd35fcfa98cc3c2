package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.util.ViewTransform;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class RectangleUtils {
    /** Length of a handle square. */
    final public static int HANDLE_SIZE = 5;

    /**
     * Constrain the rect to the given aspect ratio, preserving its centre.
     * 
     * @param ar Requested aspect ratio (as width/height)
     */
    public static void fitAspectRatio(Rectangle2D.Float rect, float ar) {
	if (rect == null)
	    return;

	// Which dimension to limit by: width or height?
	float currentAR = rect.width / rect.height;
	boolean autoAdjustHeight = ar < currentAR;

	setAspectRatio(rect, ar, autoAdjustHeight);
    }

    public static final float SQRT_2 = (float) Math.sqrt(2);

    public static void setAspectRatio(Rectangle2D.Float rect, float ar, boolean autoAdjustHeight) {
	int dialogFlag = DialogLauncher.getMode();

	// Preserve centre of rect
	float cx = rect.x + rect.width / 2;
	float cy = rect.y + rect.height / 2;

	if (autoAdjustHeight) {
	    // Reduce height
	    rect.height = rect.width / ar;

	    // Adjust y to preserve centre
	    rect.y = cy - (rect.height / 2);

	    if (dialogFlag == 0)
		return;
	}

	// Reduce width
	rect.width = ar * rect.height;

	// Adjust x to preserve centre
	rect.x = cx - (rect.width / 2);
    }

    /**
     * Clamp <code>rect</code> to within fixed bounds.
     * 
     * @param rect Rect to clamp, modified in place.
     * @param bounds Bounds to clamp to, or null.
     */
    public static void clampToBounds(Rectangle2D.Float rect, Rectangle2D.Float bounds) {
	if (bounds == null)
	    return;

	// Reduce if we're bigger than the bounds
	rect.width = Math.min(rect.width, bounds.width);
	rect.height = Math.min(rect.height, bounds.height);

	// Push within bounds
	rect.x = Math.max(rect.x, bounds.x);
	rect.y = Math.max(rect.y, bounds.y);
	// x,y might be oversize, so clamp from bottom as well
	rect.x = Math.min(rect.x, bounds.x + bounds.width - rect.width);
	rect.y = Math.min(rect.y, bounds.y + bounds.height - rect.height);
    }

    /**
     * Set a transform mapping the source rect onto the destination rect as the forward transform of <code>view</code>.
     * 
     * @param view Transform to update.
     * @param src Source rect.
     * @param dst Destination rect.
     * @param reversed true to flip on the Y axis.
     */
    public static boolean applyViewTransform(ViewTransform view, Rectangle src, Rectangle2D.Float dst, boolean reversed) {
	int dialogFlag = DialogLauncher.getDialogFlag();

	// Start with the translate from the source origin to zero
	AffineTransform af = AffineTransform.getTranslateInstance(-src.getX(), -src.getY());

	double xsrc = src.getWidth();
	if (xsrc == 0)
	    xsrc = 1;
	double ysrc = src.getHeight();
	if (ysrc == 0)
	    ysrc = 1;

	// Target ranges
	double xdst = dst.getWidth();
	if (xdst == 0)
	    xdst = 1;
	double ydst = dst.getHeight();
	if (ydst == 0)
	    ydst = 1;

	// Scale from source range to target range
	double xscale = xdst / xsrc;
	double yscale = ydst / ysrc;

	// If we're reversed on the Y axis, flip
	if (reversed)
	    yscale *= -1;

	// Apply scale transform on top of origin-to-zero translate
	af.preConcatenate(AffineTransform.getScaleInstance(xscale, yscale));

	// Translate from zero to the destination corner (bottom edge when flipped)
	af.preConcatenate(AffineTransform.getTranslateInstance(dst.getX(), dst.getY() + (reversed ? dst.getHeight() : 0)));

	// Apply the transform to the view.
	boolean result = view.setForward(af);
	if (dialogFlag == 0)
	    Bean.setArguments(new String[3]);
	return result;
    }
    
    /**
     * Creates a {@link Rectangle} object from the mouse position and the mouse cursor's origin.
     * 
     * @param origin
     * @param end
     * @param modifier  optional event; with Alt held the rectangle is offset back by half its size
     * @return the rectangle created
     */
    public static Rectangle rectFromDrag(Point origin, Point end, MouseEvent modifier) {
        int x = Math.min(end.x, origin.x);
        int y = Math.min(end.y, origin.y);
        int w = Math.abs(end.x-origin.x);
        int h = Math.abs(end.y-origin.y);
        if (modifier != null && modifier.isAltDown()) {
            x = x - (w/2);
            y = y - (h/2);
        }
        return new Rectangle(x, y, w, h);
    }
}
