package com.quarelia.standardviews.common;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.DebugSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Represents a rectangular area.
 */
public class RectangleElement extends NamedSymbol {

	/** Human-readable type name. */
	public static final String typeName;
	
	/** Creates an empty rectangle. */
	public RectangleElement() {
	}

	/**
	 * Creates a rectangular area from the specified bounds
	 *
	 * @param bounds
	 *            Bounds of the area to create.
	 */
	public RectangleElement(Rectangle2D.Float bounds) {
		this(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * Constructor.
	 */
	public RectangleElement(float x, float y, float w, float h) {
		super();
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Returns the rectangle bounds
	 *
	 * @return The bounds of the rectangle.
	 */
	@Override
	public Rectangle2D.Float getBounds(BaseTool view) {
		return new Rectangle2D.Float(this.x, this.y,
				this.w, this.h);
	}

	@Override
	public String getName() {
		return Messages.toDisplayName(getDescription());
	}

	/**
	 * The human-readable type name
	 */
	@Override
	public String getDescription() {
		return typeName;
	}

	/** Returns a string representation of the element */
	@Override
	public String toString() {
		return getName() + texts[4] + x + texts[0]
				+ y + texts[2] + w + texts[3]
				+ h;
	}

	/** Whether this element is applicable for the supplied plot view */
	@Override
	public boolean isApplicable(BaseTool view) {
		final Rectangle2D.Float clipRectangle = view.getClipRectangle();
		if (clipRectangle == null) {
			return true;
		}

		// inflate the clipping rectangle by one unit on each side
		clipRectangle.x -= 1;
		clipRectangle.y -= 1;
		clipRectangle.width += 2;
		clipRectangle.height += 2;

		final Rectangle2D.Float bounds = getBounds(view);
		if (view.limitedView) {
			return clipRectangle.contains(bounds);
		} else {
			return clipRectangle.intersects(bounds);
		}
	}

	/** Whether the element is hidden */
	@Override
	public boolean isHidden() {
		return true;
	}

	/**
	 * @param zoom Zoom factor. 1.0 keeps the size of the current view. >1.0 is zoomed in and will show less.
	 * @param centre Centre of the new range.
	 */
	public static NamedSymbol createCentered(BaseTool view, float zoom, Point2D.Float centre) {
		final Rectangle2D.Float currentRange = view.getCurrentRange();
		final Rectangle2D.Float newRange = ViewTransform.copyRectangle2DFloat(currentRange);
		newRange.width /= zoom;
		newRange.height /= zoom;
		newRange.x = centre.x - newRange.width / 2;
		newRange.y = centre.y - newRange.height / 2;
		if (zoom < 1.0f) {
			// include the previous range too
			Rectangle2D.union(currentRange, newRange, newRange);
		}
		return RectangleElement.fromRectangle(view, newRange);
	}

	/**
	 * @param rect Rectangle to apply to the element
	 *
	 * @return an element whose rectangle is rect, constrained to the clip rectangle when the view is limited
	 */
	public static NamedSymbol fromRectangle(BaseTool view, Rectangle2D.Float rect) {
		if (view.limitedView) {
			RectangleUtils.clampToBounds(rect, view.getClipRectangle());
		}
		return new RectangleElement(rect);
	}

	/**
	 * Extends the current view range so that it includes the given point.
	 *
	 * If the point is already in the range then nothing changes. Otherwise the edges
	 * nearest to the point are moved out until the point is included.
	 *
	 * @param view reference to the parent base tool
	 * @param targetPoint point to include
	 *
	 * @return element with the extended range, or null if the point is already in range
	 */
	public static NamedSymbol ensureVisible(BaseTool view, Point2D.Float targetPoint) {

		final boolean debugThis = DebugSettings.isDebugEnabled();

		final Rectangle2D.Float currentRange = view.getCurrentRange();
		if (!currentRange.contains(targetPoint)) {

			horizontal: {
				if (targetPoint.x < currentRange.x) {
					// move left edge left and keep the right edge in place
					final float adjustment = currentRange.x
							- targetPoint.x;
					currentRange.x -= adjustment;
					currentRange.width += adjustment;
					if (debugThis) {
						break horizontal;
					}
				}
				if (targetPoint.x > currentRange.x
						+ currentRange.width) {
					// move right edge right
					final float adjustment = targetPoint.x
							- (currentRange.x + currentRange.width);
					currentRange.width += adjustment;
				}
			}
			if (targetPoint.y < currentRange.y) {
				// move top edge up and keep the bottom edge in place
				final float adjustment = currentRange.y
						- targetPoint.y;
				currentRange.y -= adjustment;
				currentRange.height += adjustment;
				if (debugThis) {
					return RectangleElement.fromRectangle(view, currentRange);
				}
			}
			if (targetPoint.y > currentRange.y
					+ currentRange.height) {
				// move bottom edge down
				final float adjustment = targetPoint.y
						- (currentRange.y + currentRange.height);
				currentRange.height += adjustment;
			}
			return RectangleElement.fromRectangle(view, currentRange);
		}
		return null;
	}

	/**
	 * Translates the current view range.
	 *
	 * @param view -
	 * @param dx
	 *            X coordinate difference to translate by.
	 * @param dy
	 *            Y coordinate difference to translate by.
	 *
	 * @return View element with the new translated view range
	 */
	public static NamedSymbol translate(BaseTool view, float dx, float dy) {
		final Rectangle2D.Float newViewRectangle = view.getCurrentRange();
		newViewRectangle.x += dx;
		newViewRectangle.y += dy;
		return RectangleElement.fromRectangle(view, newViewRectangle);
	}

	/**
	 * Zooms around a point.
	 *
	 * @param zoomCentre Centre of the zoom in pixels of the base tool
	 * @param dataCentre Data coordinates of the zoom centre
	 */
	public static NamedSymbol zoomAtPoint(BaseTool view, Point zoomCentre, Point2D.Float dataCentre, float xZoom, float yZoom) {

		// convert the zoom centre point to fractional coordinates within the complete view
		float doubleX = (float) zoomCentre.x / view.getWidth();
		float doubleY = (float) zoomCentre.y / view.getHeight();
		if (view.isInverted()) {
			// flip the fractional Y value
			doubleY = 1.0f - doubleY;
		}

		// work out the new size of the view range
		final Rectangle2D.Float currentViewRange = view.getViewRange();
		float doubleW = currentViewRange.width / xZoom;
		float doubleH = currentViewRange.height / yZoom;

		// use the fractional coordinates and new range to work out the new origin
		double stringX = dataCentre.x - doubleX * doubleW;
		double stringY = dataCentre.y - doubleY * doubleH;

		// return the new view element
		return RectangleElement.fromRectangle(view,
				new Rectangle2D.Float((float) stringX,
						(float) stringY, doubleW,
						doubleH));
	}

	/**
	 * X position of the left of the rectangle.
	 */
	public float x;

	/**
	 * Y position of the rectangle.
	 */
	public float y;

	/**
	 * Width of the rectangle.
	 */
	public float w;

	/**
	 * Height of the rectangle.
	 */
	public float h;

	private static final String[] texts;

	static {
		final String[] decoded = new String[5];
		final int count = decodeTexts(decoded, 0, "", '\u0002', 2);
		decodeTexts(decoded, count, "", '\u0003', 37);
		texts = decoded;
		typeName = Messages.getText(texts[1]);
	}

	/**
	 * Decodes the length-prefixed chunks of an encoded text block into the target array, starting at the given
	 * index, and returns the index after the last decoded text.
	 */
	private static int decodeTexts(String[] target, int index, String block, int firstLength, int key) {
		int chunkLength = firstLength;
		int position = -1;
		if (block.length() == 0) return index;
		while (true) {
			position++;
			final char[] chars = block.substring(position, position + chunkLength).toCharArray();
			int offset = 0;
			do {
				chars[offset] ^= key ^ maskAt(offset);
				offset++;
			} while (offset < chars.length);
			target[index++] = new String(chars).intern();
			position += chunkLength;
			if (position >= block.length()) {
				return index;
			}
			// each following chunk is preceded by its length
			chunkLength = block.charAt(position);
		}
	}

	/** Returns the mask value used for the character at the given offset. */
	private static int maskAt(int offset) {
		switch (offset % 7) {
			case 0:
				return 45;
			case 1:
				return 25;
			case 2:
				return 102;
			case 3:
				return 61;
			case 4:
				return 1;
			case 5:
				return 14;
			default:
				return 43;
		}
	}

	/** {@inheritDoc} */
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(final Bean other,
			final NullResultPolicy filterForNested)
	{
		final RectangleElement that = (RectangleElement) other;
		if (Float.floatToIntBits(this.x) != Float.floatToIntBits(that.x)) {
			return false;
		}
		if (Float.floatToIntBits(this.y) != Float.floatToIntBits(that.y)) {
			return false;
		}
		if (Float.floatToIntBits(this.w) != Float.floatToIntBits(that.w)) {
			return false;
		}
		if (Float.floatToIntBits(this.h) != Float.floatToIntBits(that.h)) {
			return false;
		}
		// Passed all tests
		return true;
	}

	/** {@inheritDoc} */
	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean other) {
		final RectangleElement that = (RectangleElement) other;
		if (Float.floatToIntBits(this.x) != Float.floatToIntBits(that.x)) {
			return false;
		}
		if (Float.floatToIntBits(this.y) != Float.floatToIntBits(that.y)) {
			return false;
		}
		if (Float.floatToIntBits(this.w) != Float.floatToIntBits(that.w)) {
			return false;
		}
		if (Float.floatToIntBits(this.h) != Float.floatToIntBits(that.h)) {
			return false;
		}
		// Passed all tests
		return true;
	}

	/** {@inheritDoc} */
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Choose a prime multiplier
		int result = 1;
		final int PRIME_NUMBER_1 = 31;
		// Deal with fields
		result = PRIME_NUMBER_1 * result + Float.floatToIntBits(this.x);
		result = PRIME_NUMBER_1 * result + Float.floatToIntBits(this.y);
		result = PRIME_NUMBER_1 * result + Float.floatToIntBits(this.w);
		result = PRIME_NUMBER_1 * result + Float.floatToIntBits(this.h);
		return result;
	}

	/** Copy constructor. */
	public RectangleElement(final RectangleElement that,
			ArgumentHolder toObtainDifferentConstructorSignature) 
	{
		super(that, null);
		this.x = that.x;
		this.y = that.y;
		this.w = that.w;
		this.h = that.h;
	}

	/** Copies the contents of the given Bean into this one. */
	@MethodAnnotation
	protected void copyInto(final RectangleElement copyFrom)
	{
		super.copyInto(copyFrom);
		this.x = copyFrom.x;
		this.y = copyFrom.y;
		this.w = copyFrom.w;
		this.h = copyFrom.h;
	}

	/** Copy into a new Bean. */
	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		final RectangleElement newBean = new RectangleElement(this, null);
		return newBean;
	}
}
