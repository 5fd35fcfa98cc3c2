package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import com.quarelia.standardviews.common.azalea.AbstractPatternPainter;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ColourByOptions;
import com.quarelia.standardviews.common.azalea.ColourByType;
import com.quarelia.standardviews.common.azalea.FixedColor;
import com.quarelia.util.Palette;
import com.quarelia.util.Theme;

/**
Painter for a single spoke line of a radar chart, optionally coloured with a gradient
from the colour-by field's theme.
*/
class PieSliceFill extends AbstractPatternPainter {

	private final RadarChart owner;
	private final int sliceIndex;
	private boolean fieldMatched = false;
	private boolean fallbackDark = false;
	private String fieldName;
	private Theme colourRange;
	private GradientPaint gradient;
	
	PieSliceFill(RadarChart chart, Attribute2 attr, int index, boolean subtracted, String ref) {
		super(chart, attr, subtracted ? chart.context.colours.getColor(attr, chart.context) : new FixedColor(Color.DARK_GRAY));
		this.owner = chart;
		this.sliceIndex = index;
		if (!getChartSettings().isPatterned()) return;		
		ColourByOptions opt = getChartSettings().getColourBy();
		if (opt.colourByType == ColourByType.FIELD && subtracted) {
			// now try to get field
			if (opt.field.fieldName.equals(ref)) {
				this.fieldName = ref;
				this.fieldMatched = true;
			} else {
				this.fallbackDark = true;
			}
		}
	}

	/** Lets go of the colours cached for the slice once its chart is detached; they are made again when it is drawn. */
	public void onDetached() {
		colourRange = null;
		gradient = null;
	}

	@Override
	protected void drawShape(Graphics2D g, Rectangle bounds, Rectangle clip, Paint p, Paint[] pp, boolean over, boolean outline, boolean shadow) {
		Point2D.Float startpt = owner.spokePoint(sliceIndex, 0f, false);
		Point2D.Float endpt = owner.spokePoint(sliceIndex, 1f, false);
		if (this.fieldMatched) {
			if (colourRange == null) {
				colourRange = this.owner.context.getModel().findByName(this.fieldName).getSettings().createTheme();
			}
			if (colourRange != null) {
				gradient = new GradientPaint(startpt, colourRange.getBackgroundColor(), endpt, colourRange.getBorderColor());
			}
		}
		if (gradient != null) {
			g.setPaint(gradient);
		} else if (fallbackDark) {
			// fall back to dark grey
			g.setColor(Color.DARK_GRAY);
		} else {
			if (outline)  p = Palette.outlineColor;
			g.setPaint(p);		
		}
		g.draw(new Line2D.Float(startpt, endpt));	

	}

	@Override
	protected Paint createSpecialPaint(Graphics2D g2, int inset, Paint basePaint) {
		return createHatchPaint(g2, inset, new Point((int)this.owner.getCentre().x, (int)this.owner.getCentre().y), basePaint, new Dimension(6, 6));
	}

	@Override
	protected boolean isInteractive() {
		return false;
	}

	@Override
	protected boolean isAntialiased() {
		return true;
	}

	@Override
	protected boolean isOutlined() {
		return true;
	}
	
	/** Paints the spoke's line as the slice paints its shape ({@link #paint(Graphics2D, Rectangle, Rectangle)}), in the stroke its chart has set. */
	public void paintOutline(Graphics2D g, Rectangle bounds, Rectangle clipBounds) {
		paint(g, bounds, clipBounds);
	}

	/** Draws the overlay of the spoke's label (see {@link #paintOutline(Graphics2D)}); the chart calls it once its spokes are drawn. */
	public void drawShape(Graphics2D g) {
		paintOutline(g);
	}

	public void paintOutline(Graphics2D g) {
		if (this.owner.labels == null)  return;
		if (this.owner.labels[this.sliceIndex] == null)  return;
		if (this.owner.labelHidden != null && this.owner.labelHidden[this.sliceIndex])  return;
		if (this.owner.labels[this.sliceIndex].getValueText() == null)  return;
		if (this.owner.labels[this.sliceIndex].getOutline() == null)  return;
		Color overlay = this.owner.getDefaultOverlayColor();
		AffineTransform a0 = g.getTransform();
		this.owner.labels[this.sliceIndex].paintOverlay(g, overlay, null);
		g.setTransform(a0);
	}

}
