/*
 * Chart node drawn as a small circle at the y of its value, centred horizontally in its box.
 * relayout computes the centre and builds the circle. Until a full relayout succeeds, and after
 * NaN bounds, the marker is null and paint and hit tests return nothing. The anchor and offset
 * hooks give the centre y and the radius so attached layouts clear the dot. Hit tests score points
 * inside the circle as zero and nearby points by their squared gap.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.AzaleaScale;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PaintPass;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.ShapeOutlines;
import com.quarelia.standardviews.common.azalea.LinesNullHandling;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntRectangle;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class PointMarker extends PaintableNode {

	/**
	 * A radius of 3 gives a circle 6 pixels across.
	 */
	private static final float MARKER_RADIUS = 3.0f;

	/**
	 * Kept in box-relative coordinates, unlike center, which is converted to global.
	 */
	private float centerY;
	
	Point2D.Float center;
	Shape marker;
	
	public PointMarker(AzaleaLayerRef lattice, int unitIndex, double absValue, PointMarker parent, boolean isValueNode) {
		super(lattice, unitIndex, absValue, parent, isValueNode);
	}
	
	@Override
	protected ItemRenderer createPainter() {
		
		return new PieOutlineRenderer(this);
	}
	
	@Override
	public void paint(PaintPass pass, Graphics2D g2d, Rectangle clipBounds, Rectangle matteBounds, ItemFilter highlighter) {
		if (this.marker == null) {
			// draw nothing
			return;
		}
		super.paint(pass, g2d, clipBounds, matteBounds, highlighter);
	}
	
	@Override
	protected float getAnchorY() {
		return this.centerY;
	}
	
	@Override
	protected float getOffset() {
		return MARKER_RADIUS;
	}
	
	@Override
	protected void addChildrenTo(Rectangle boxBounds, Rectangle boxClip, ArrayList<ChartHit> result) {
		// Only the node itself can be collected, and only when its global centre lies inside the
		// given box.
		if (this.containsCenter(boxBounds)) {
			result.add(this);
		}
	}
	
	private boolean containsCenter(Rectangle boxBounds) {
		if (this.center == null) {
			return false;
		}
		return boxBounds.contains(this.center);		
	}
	
	@Override
	protected ChartHit hitTest(Point2D.Float boxPos, Point2D.Float viewPos, int tolerance, AzaleaScale distance) {
		if (containsPoint(viewPos)) {
			if (distance != null) {
				distance.scale = 0.0f;
			}
			return this;
		}
		return hitTest0(viewPos, tolerance, distance);
	}

	/**
	 * Example: tolerance 2 becomes 6. A point 5 away gives a gap of 1 and a scale of 1, while a
	 * point 7 away misses. The value in maxTolSq is compared directly with the plain distance to
	 * the centre.
	 */
	private ChartHit hitTest0(Point2D.Float itemPos, int tolerance, AzaleaScale distance) {
		if (getUnit().isHidden()) {
			return null;
		}
		if (this.marker == null) {
			return null;
		}
		if (this.marker.contains(itemPos)) {
			distance.scale = 0.0f;
			return this;
		}
		float hitMargin = 4.0f;
		tolerance = (int)(tolerance + hitMargin);
		double maxTolSq = tolerance;
		
		double distToCenter = itemPos.distance(this.center);
		if (distToCenter > maxTolSq) {
			return null;
		}
		double distGap = Math.max(0, distToCenter - hitMargin);
 		distance.scale = (int)(distGap*distGap);
		return this;
	}
	
	@Override
	protected Shape createOwnShape() {
		return this.marker;
	}
	
	@Override
	public void relayout(IntRectangle boxBounds, IntRectangle boxInnerBounds) {
		super.relayout(boxBounds, boxInnerBounds);
		
		// Unbounded values are skipped unless nulls drop to zero; skipping keeps the previous
		// centre and marker.
		if (this.unbounded && getPlot().getLinesNullHandling(getUnit()) != LinesNullHandling.GO_TO_ZERO) {
			return;
		}
		
		// The value's y has the top inset removed and is then shifted by the box top.
		this.centerY = this.chartStyle.valueToY(this.end);
		this.centerY = this.chartStyle.removeInsetTop(this.centerY);
		this.centerY += boxBounds.y;
		
		this.center = new Point2D.Float();
		this.center.x = boxBounds.x + boxBounds.width/2f;
		this.center.y = this.centerY;
		// Converted to global coordinates, so the circle built next is in global space too.
		toGlobalInPlace(this.center);
		
		this.marker = new Ellipse2D.Float(this.center.x-MARKER_RADIUS, this.center.y-MARKER_RADIUS, MARKER_RADIUS*2, MARKER_RADIUS*2);
		
		// A circle with NaN bounds is reported and dropped so it is neither painted nor hit.
		if (this.marker != null && ShapeOutlines.hasNaNBounds(this.marker)) {
			ErrorReporter2.report(tag2, null, new Object[]{this.center, MARKER_RADIUS, this.marker});
			this.marker = null;
		}
	}
	
	/**
	 * Fill is turned off when the nearest ConnectorLine ancestor has visibility set. With non-null
	 * config strings, the walk stops after the first parent.
	 */
	@Override
	protected boolean isFillEnabled() {
		String[] key = ConnectorLine.getConfigStrings();
		if (!super.isFillEnabled()) {
			return false;
		}
		ChartHit n = this.parent;
		while (n != null) {
			if (n instanceof ConnectorLine) {
				ConnectorLine segment = (ConnectorLine)n;
				if(segment.visibility.isSet()) {
					return false;
				}
				break;
			}
			n = n.parent;
			if (key != null) {
				return true;
			}
		}
		return true;
	}	
	
	static {
	    char[] res = "".toCharArray();
	    int i = 0;
	    if (res.length > 0) do {
	        int key;
	        switch (i % 7) {
	            case 0:
	                key = 52;
	                break;
	            case 1:
	                key = 25;
	                break;
	            case 2:
	                key = 97;
	                break;
	            case 3:
	                key = 111;
	                break;
	            case 4:
	                key = 43;
	                break;
	            case 5:
	                key = 120;
	                break;
	            default:
	                key = 69;
	                break;
	        }
	        res[i] = (char)(res[i]^(122^key));
	        i++;
	    } while (i < res.length);
	    tag2 = new String(res).intern();
	}
	
	private final static String tag2;

}
