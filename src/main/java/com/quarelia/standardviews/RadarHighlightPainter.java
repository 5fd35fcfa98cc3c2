/*
 * Paints a point glyph's shape: it fills the shape with the fill paint and draws its outline with
 * the first widen paint, using paints anchored at the glyph's point. It reports itself opaque,
 * selectable and fixed in layout, and treats spokes as static when the owner is not interactive.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PaintPass;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

class RadarHighlightPainter extends ItemRenderer {

	public final PointGlyph owner;

	RadarHighlightPainter(PointGlyph owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void paintWhenShapeSet(PaintPass paintPass, Graphics2D g, Rectangle viewportBounds, Rectangle clipBounds) {
		// With no shape there is nothing to paint, so the base class is not called.
		if ( owner.shape == null ) return;
		super.paintWhenShapeSet(paintPass, g, viewportBounds, clipBounds);
	}

	@Override
	protected void fillAndOutline(Graphics2D g, Rectangle viewportBounds, Rectangle clipBounds, Paint fillPaint,
			Paint[] widenPaints, boolean paintOutlines, boolean antialias, boolean strokeNormalize) {

		if ( fillPaint != null ) {
			g.setPaint(fillPaint);
			g.fill(owner.shape);
		}

		// Only the first widen paint is used for the outline.
		if ( widenPaints != null ) {
			g.setPaint(widenPaints[0]);
			g.draw(owner.shape);
		}
	}

	@Override
	protected Paint createPaint(Graphics2D g, int layer, Paint basePaint) {
		// Anchors the paint at the owner's point truncated to whole pixels, with a 6 by 6 size.
		return createPaint(g, layer, new Point((int) owner.point.x, (int) owner.point.y), basePaint, new Dimension(6, 6));
	}

	@Override
	protected boolean isOpaque() {
		return true;
	}

	@Override
	protected boolean isStaticSpokes() {
		return !owner.interactive;
	}

	@Override
	protected boolean isLayoutFixed() {
		return true;
	}

	@Override
	protected boolean isSelectable() {
		return true;
	}

}
