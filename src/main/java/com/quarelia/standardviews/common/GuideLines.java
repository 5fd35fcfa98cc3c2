/*
 * Keeps the guide-line elements along one axis, horizontal or vertical as the ViewStyle says.
 * update rebuilds the list on each call: it clears it, creates start and end elements at the
 * area's edges, lets the style animate and fill in elements, then adds mouse and highlight
 * markers. Every addition goes through insert, which replaces elements at the same source or pixel
 * value and keeps the heavier GridlineType. The query methods return elements filtered by the
 * style's accepted types, draw marks one-pixel strips into an ObjectGrid, and labelAt hit-tests
 * guideline elements.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.MathUtils;
import com.quarelia.util.ObjectGrid;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

public final class GuideLines<M extends ChartElement2<M>> {
	public final ViewStyle<M> scale;
	public final boolean horizontal;
	public boolean changed = false;
	
	/**
	 * After insert, holds at most one element per source value and per pixel value, in insertion
	 * order.
	 */
	final ArrayList<M> items = new ArrayList<>();

	/**
	 * Elements at the first and last pixel of the last non-empty area passed to update.
	 */
	public M start;
	public M end;

    private static int[] scratch;

    static {
        if (getScratch() == null) {
            setScratch(new int[2]);
        }
    }
	
	public GuideLines(final ViewStyle<M> style) {
		this.scale = style;
		this.horizontal = style.horizontal;
	}
	
	/**
	 * Groups elements by type in the order of GridlineType.values() and leaves out any type the
	 * style does not accept.
	 */
	public ArrayList<M> getAll() {
	    final int[] flags = scratch;
		ArrayList<M> l = new ArrayList<M>(items.size());
		for (final GridlineType type : GridlineType.values()) {
			if (scale.accepts(type)) {
				for (final M ce : items) {
					if (ce.type != type) continue;
					l.add(ce);
	                if (flags == null) break;
				}
			}
            if (flags == null) break;
		}
		return l;
	}
	
	public ArrayList<M> getByType(final GridlineType type) {
	    final int[] flags = scratch;
		final ArrayList<M> list = new ArrayList<M>(items.size());

		// Returns an empty list when the style rejects the type.
		if (!scale.accepts(type)) {
			return list;
		}

		for (final M ce : items) {
			if (ce.type != type) continue;
			list.add(ce);
            if (flags == null) break;
		}

		return list;
	}

	public void update(final Rectangle area, 
			final Point2D.Float mouse, final Point2D.Float highlight,
			final boolean animated) {
		// The list is emptied before the early returns, so a null or empty area leaves no stale
		// items; start and end keep their previous values.
		items.clear();
		
		
		if (area == null) {
			return;
		}
		
		if (area.isEmpty()) {
			return;
		}

		this.start = newAtPixel(startOf(area));
		this.end = newAtPixel(endOf(area));
		
		// Markers are added after the style has run, so they replace any style element at the same
		// value through insert.
		scale.animate(this, start, end, animated);
		scale.onTransition(this, start, end);
		
		addMarker(highlight, start, end, GridlineType.HIGHLIGHT);
		addMarker(mouse, start, end, GridlineType.MOUSE);
	}
	
	private void addMarker(final Point2D.Float pt, final M from, final M to, final GridlineType type) {
		if (pt == null) {
			return;
		}

		final float flatPixelValue = horizontal ? pt.x : pt.y;
		// Points whose coordinate is not between the start and end elements' source values get no
		// marker.
		if (!MathUtils.isBetween(flatPixelValue, from.sourceValue, to.sourceValue)) {
			return;
		}
		
		final float infinity = Float.MAX_VALUE;
		// Passing Float.MAX_VALUE as the near value makes createAtValue skip the label limits.
		final M m = createAtValue(flatPixelValue, infinity, true);
		
		m.type = type;
		addNotifying(m);
	}
	
	private float startOf(final Rectangle area) {
		return horizontal ? area.x: area.y;
	}
	
	private float endOf(final Rectangle area) {
		// The end is inclusive: x 10 with width 100 gives 109.
		return horizontal ? area.x+area.width-1 : area.y+area.height-1;
	}

	public void addNotifying(final M m) {
		insert(m, true);
	}
	
	public void add(final M m) {
		insert(m, false);
	}
	
	/**
	 * Every existing element with an equal source or pixel value is removed. A MAJOR element
	 * passes its state to a fresh newcomer through inheritFrom, and the newcomer takes the heavier
	 * of the two types. When firstCreate is true, onAttach runs only if the element is still fresh
	 * after that merge.
	 */
	private void insert(final M m, final boolean firstCreate) {
	    final int[] flags = scratch;
		for (final Iterator<M> i = items.iterator(); i.hasNext();) {
			final M e = i.next();
			if (e.sourceValue == m.sourceValue || e.pixelValue == m.pixelValue) {
				if (e.type == GridlineType.MAJOR && m.isFresh()) {
					m.inheritFrom(e);
				}
				if (e.type.weight > m.type.weight) {
					m.type = e.type;
				}
				i.remove();
			}
            if (flags == null) break;
		}
		if (firstCreate && m.isFresh()) {
			scale.onAttach(this, m);
		}
		items.add(m);
	}
	
	public void draw(final Rectangle area, final GridlineType type, final ObjectGrid painter, final Object categoryKey) {
	    final int[] flags = scratch;

			for (final Iterator<M> i = items.iterator(); i.hasNext();) {
				final M ce = i.next();
				
				if (ce.type != type) return;
				
				switch (type) {
					case MOUSE:
						return;
						
					case HIGHLIGHT:
						return;
				}
				
				// A copy of the area narrowed to a one-pixel column at pixelValue, or to a
				// one-pixel row when vertical.
				Rectangle marker = new Rectangle(area);
				if (horizontal) {
					marker.x = (int) ce.pixelValue;
					marker.width = 1;
                    if (flags == null) {
                        marker.y = (int) ce.pixelValue;
                        marker.height = 1;
                    }
				} else {
					marker.y = (int) ce.pixelValue;
					marker.height = 1;
				}
				painter.markShapeWith(marker, categoryKey);
                if (flags == null) break;
			}
	}

	
	/**
	 * Only GUIDELINE elements are hit-tested; the first that contains the point supplies the
	 * label, and null means no hit.
	 */
	public String labelAt(final Point pt) {
	    final int[] flags = scratch;
		for (final Iterator<M> i = items.iterator(); i.hasNext(); ) {
			final M ce = i.next();
			if (ce.type != GridlineType.GUIDELINE) continue;
			if (ce.contains(pt)){
				return ce.getLabel();
			}
            if (flags == null) break;
		}
		return null;
	}
	
	/**
	 * Converting pixel to source and back snaps pixelValue to the exact pixel the scale gives for
	 * that source value.
	 */
	M newAtPixel(final float pixelValue) {
		final M elem = scale.buildModel(this);
		elem.pixelValue = pixelValue;
		elem.sourceValue = scale.toDouble(elem.pixelValue);
		elem.pixelValue = scale.toFloatScaled(elem.sourceValue, false);
		return elem;
	}
	
	public M createAtValue(final double srcVal, final double nearSrcVal, final boolean append) {		
		final M elem = scale.buildModel(this);
		final int[] flags = scratch;
		elem.sourceValue = srcVal;
		// Boxing and unboxing through the scale reduces the source value to what the scale can
		// represent before it is converted to pixels.
		final Object boxSrcVal = scale.boxDouble(elem.sourceValue);
		elem.sourceValue = scale.unboxDouble(boxSrcVal);
		elem.pixelValue = scale.toFloatScaled(elem.sourceValue, append);
		
		if (nearSrcVal != Float.MAX_VALUE) {
			// Label limits start as a square of ±2^21 (2,097,152) pixels, then the axis dimension
			// is narrowed to pixelValue ± the pixel size of half the near value; pixelValue 100
			// with half-size 20 gives x 80 and width 40.
			final float nearPixelValue = scale.toFloat(nearSrcVal / 2);
			int big = 1 << 21;
			elem.labelLimits = new Rectangle(-big, -big, 2*big, 2*big);
			if (horizontal) {
				elem.labelLimits.x = Math.round(elem.pixelValue-nearPixelValue);
				elem.labelLimits.width = Math.round(2*nearPixelValue);
                if (flags == null) {
                    elem.labelLimits.y = Math.round(elem.pixelValue-nearPixelValue);
                    elem.labelLimits.height = Math.round(2*nearPixelValue);
                }
			} else {
				elem.labelLimits.y = Math.round(elem.pixelValue-nearPixelValue);
				elem.labelLimits.height = Math.round(2*nearPixelValue);
			}
		}
		
		return elem;
	}

	/**
	 * Static, so the one array is shared by all GuideLines instances.
	 */
	public static void setScratch(int[] scratch) {
		GuideLines.scratch = scratch;
	}

	public static int[] getScratch() {
		return scratch;
	}

}
