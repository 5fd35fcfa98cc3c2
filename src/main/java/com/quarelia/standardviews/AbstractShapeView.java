/*
 * Keeps a per-view map from single slots to their shapes and builds transforms that fit the view's
 * bounds into a target rectangle. putShape stores a wrapped shape and getShape reads it back. Both
 * accept only slots whose key equals the inherited subsets, so one view never mixes slots from
 * another column subset. fitTransform reads getBounds() and returns identity when there is nothing
 * to scale. Otherwise it translates, scales and centres the source so it lands inside the target.
 */
package com.quarelia.standardviews;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractShapeView extends BaseShapeView {

	/**
	 * Raw map from Slot to ShapeItem, filled only by putShape; a slot never stored yields null
	 * from getShape.
	 */
	private final Map shapes = new HashMap();

	/**
	 * Two-entry message table: index 0 is used by putShape and index 1 by getShape when a slot is
	 * rejected.
	 */
	private static final String[] lookupStrings;
	static {
		// each chunk is XOR-decoded; the char after a chunk gives the next chunk's length
		final String[] stringArray = new String[2];
		int count = 0;
		final String string = "";
		final int totalLength = string.length();
		int chunkLength = 11;
		int pos = -1;
		if (string.length() == 0) lookupStrings = stringArray; else while (true) {
			pos++;
			final char[] charArray = string.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				final int n = i % 7;
				charArray[i] = (char) (charArray[i] ^ (15 ^ (n == 0 ? 93
						: n == 1 ? 127 : n == 2 ? 51 : n == 3 ? 104
								: n == 4 ? 24 : n == 5 ? 12 : 36)));
			}
			stringArray[count++] = new String(charArray).intern();
			if ((pos += chunkLength) < totalLength) {
				chunkLength = string.charAt(pos);
			} else {
				lookupStrings = stringArray;
				break;
			}
		}
	}

	protected AbstractShapeView(final ViewFactory2 ss, final ColumnSubsets cs) {
		super(ss, cs);
	}

	/**
	 * Adds only a type check on top of super.equals; the shapes map takes no part in equality.
	 */
	@Override
	public boolean equals(final Object obj) {
		try {
			if (!(obj instanceof AbstractShapeView)) {
				return false;
			}
			if (!super.equals(obj)) {
				return false;
			}
			return true;
		} catch (IllegalArgumentException iae) {
			throw wrapException(iae);
		}
	}

	@Override
	public ShapeItem getShape(final Slot solo) {
		try {
			// Rejects a slot whose key is not this view's subset, before any map lookup happens.
			if (!solo.key.equals(subsets)) {
				throw new IllegalArgumentException(lookupStrings[1]);
			}
		} catch (IllegalArgumentException iae) {
			throw wrapException(iae);
		}
		return (ShapeItem) shapes.get(solo);
	}

	protected void putShape(final Slot solo, final Shape shape) {
		try {
			if (!solo.key.equals(subsets)) {
				throw new IllegalArgumentException(lookupStrings[0]);
			}
		} catch (IllegalArgumentException iae) {
			throw wrapException(iae);
		}
		shapes.put(solo, new ShapeItem(shape));
	}

	public final AffineTransform fitTransform(final Rectangle2D targetBounds, final boolean uniform) {
		final double targetW = targetBounds.getWidth();
		final double targetH = targetBounds.getHeight();

		try {
			// A null bounds, or a source width or height of zero or less, returns the identity
			// transform instead of dividing by zero.
			if (getBounds() == null) {
				return new AffineTransform();
			}
		} catch (IllegalArgumentException iae) {
			throw wrapException(iae);
		}
		final Rectangle2D sourceBounds = getBounds();
		final double sourceW = sourceBounds.getWidth();
		final double sourceH = sourceBounds.getHeight();

		try {
			if ((sourceW <= 0.0) || (sourceH <= 0.0)) {
				return new AffineTransform();
			}
		} catch (IllegalArgumentException iae) {
			throw wrapException(iae);
		}

		// scale
		double xs = targetW / sourceW;
		double ys = targetH / sourceH;
		// Uniform mode uses the smaller factor for both axes, so the aspect ratio is kept and the
		// whole source fits.
		if (uniform) {
			final double s = Math.min(xs, ys);
			xs = s;
			ys = s;
		}

		// Source points are shifted to the origin, scaled, moved to the target corner, then
		// centred. Example: source (10,20,100,50), target (0,0,200,200), uniform: s=2, centring
		// offset (0,50), so (10,20) maps to (0,50).
		final AffineTransform t = AffineTransform.getTranslateInstance(
				targetBounds.getX(), targetBounds.getY());
		t.scale(xs, ys);
		t.preConcatenate(AffineTransform.getTranslateInstance(
				(targetW - (xs * sourceW)) / 2.0, (targetH - (ys * sourceH)) / 2.0));
		t.concatenate(AffineTransform.getTranslateInstance(-sourceBounds.getX(),
				-sourceBounds.getY()));

		return t;
	}

	private static IllegalArgumentException wrapException(final IllegalArgumentException arg) {
		return arg;
	}
}
