/*
 * A small circular marker on a radar chart, positioned by its nearest RadarChart ancestor. On each
 * relayout it asks that ancestor for the spoke point for this glyph's depth and markerSize and
 * builds a circle of radius 3 around it; if the circle's bounds contain NaN, it logs the values
 * involved and drops the shape. The stored point and shape then drive clipping, hit testing and
 * the view's own outline. When built as interactive, the glyph also gets a RadarHighlightPainter
 * through DecoratedView.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.ShapeOutlines;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntRectangle;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PointGlyph extends DecoratedView {
	
	private static final String logName = decode("".toCharArray());

	/**
	 * Passed with the depth to the ancestor's spokePoint, and included in the NaN report.
	 */
	public final float markerSize;

	/**
	 * Null until a relayout succeeds, and again after one produces NaN bounds; while null, hitTest
	 * misses.
	 */
	Shape shape;

	/**
	 * Kept even when the shape is dropped for NaN bounds.
	 */
	Point2D.Float point;

	boolean interactive;

	/**
	 * Decodes the scrambled string constants of this class.
	 */
	private static String decode(char[] chars) {
		int i = 0;
		if (chars.length > 0) do {
			int k;
			switch (i % 7) {
			case 0:
				k = 113;
				break;
			case 1:
				k = 117;
				break;
			case 2:
				k = 48;
				break;
			case 3:
				k = 82;
				break;
			case 4:
				k = 99;
				break;
			case 5:
				k = 17;
				break;
			default:
				k = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ (40 ^ k));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public PointGlyph(AzaleaLayerRef layerRef, float markerSize, boolean interactive) {
		super(layerRef, interactive);
		this.markerSize = markerSize;
		this.interactive = interactive;
	}
	
	@Override
	protected ItemRenderer createHelper() {
		return new RadarHighlightPainter(this);
	}

	@Override
	protected void addChildrenTo(Rectangle clip, Rectangle clip2, ArrayList<ChartHit> result) {
		// Only the centre point is tested against the clip, so a circle that overlaps the clip
		// edge while its centre lies outside is left out.
		if (containsPoint(clip)) {
			result.add(this);
		}
	}
	
	/**
	 * Check if the current point is not null and lies within the specified clip
	 * @param clip
	 * @return true if the clip contains the current point
	 */
	private boolean containsPoint(Rectangle clip) {
		if (point == null)
			return false;
		
		return clip.contains(point);
	}

	@Override
	protected ChartHit hitTest(Point2D.Float context, Point2D.Float p, int threshold, AzaleaScale hitDepth) {
		if (getUnit().isHidden())
			return null;
		
		if (shape == null)
			return null;
		
		if (shape.contains(p)) {
			// A hit inside the circle records depth 0.
			hitDepth.scale = 0;
			return this;
		}
		
		// Otherwise check we're within the threshold
		double d = p.distanceSq(point);
		
		if (d > threshold * threshold)
			return null;
		
		hitDepth.scale = (int) d;
		return this;
	}

	@Override
	protected Shape createOwnShape() {
		return shape;
	}

	/**
	 * Ask the View to use the shape that it currently has
	 */
	@Override
	protected boolean useOwnShape() {
		return true;
	}

	RadarChart findColourByAncestor() {
		// Starts from the parent and climbs; returns null when no ancestor is a RadarChart.
		CompositeView v = parent;
		while (v != null) {
			if (v instanceof RadarChart)
				return (RadarChart) v;
			v = v.parent;
		}
		return null;
	}

	@Override
	public void relayout(IntRectangle unscaledSize, IntRectangle overhang) {
		super.relayout(unscaledSize, overhang);
		
		// relayout expects a RadarChart ancestor; while that ancestor has no centre, point and
		// shape keep their previous values.
		if (findColourByAncestor().getCentre() == null)
			return;
		
		point = findColourByAncestor().spokePoint(super.depth, this.markerSize, true);
		float size = 3;
		
		// A radius of 3 gives a 6 by 6 circle centred on the spoke point.
		shape = new Ellipse2D.Float(point.x - size, point.y - size, size * 2, size * 2);
		
		if (shape != null && ShapeOutlines.hasNaNBounds(shape)) {
			ErrorReporter2.report((Object) logName, (Throwable) null, new Object[] { point, size, shape, super.depth, 
					this.markerSize, findColourByAncestor().spokeRadius, findColourByAncestor().getCentre() });
			// With the shape dropped, hitTest and createOwnShape treat the glyph as having no
			// outline, while point stays set for clipping.
			shape = null;
		}
	}

	@Override
	public String getValueText() {
		return getFullText();
	}

	@Override
	protected boolean isFillEnabled() {
		// Fill is enabled only when the base class allows it and the parent is hidden.
		if (!super.isFillEnabled())
			return false;

		if (parent.visibility.get())
			return false;
		
		return true;
	}

}
