package com.quarelia.standardviews;

import com.quarelia.ValueMapper2;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.util.TypeTokens;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One zone of a chart ({@link ZoneLayers}): the area between the bounds of its horizontal and vertical ranges (where
 * a range or a bound is missing, the axis's whole extent), filled in the zone's colour and opacity, with its border
 * and its label.
 */
class ZoneLayer {

	final Zone zone;
	final ValueMapper2 xMapper;
	final ValueMapper2 yMapper;
	final ZonedView view;

	/** The zone's area on the canvas, in its pixels; null until laid out, or while it is off the canvas. */
	private Rectangle2D.Float area;

	ZoneLayer(final Zone zone, final ValueMapper2 xMapper, final ValueMapper2 yMapper, final ZonedView view) {
		this.zone = zone;
		this.xMapper = xMapper;
		this.yMapper = yMapper;
		this.view = view;
	}

	/** Works the zone's area out again on the canvas, whose component has the given bounds. */
	void updateBounds(final Rectangle2D.Float bounds, final ChartHost canvas) {
		final float x0 = bound(zone.xRange, false, xMapper, true);
		final float x1 = bound(zone.xRange, true, xMapper, true);
		final float y0 = bound(zone.yRange, false, yMapper, false);
		final float y1 = bound(zone.yRange, true, yMapper, false);
		final Rectangle2D.Float data = new Rectangle2D.Float(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0),
				Math.abs(y1 - y0));
		final Rectangle2D.Float pixels = canvas.transform(data, new Rectangle2D.Float());
		area = pixels.intersects(0, 0, bounds.width, bounds.height) ? pixels : null;
	}

	/** The value of the range's lower or upper bound on the mapper's axis; the axis's end where there is none. */
	private float bound(final AxisRange range, final boolean upper, final ValueMapper2 mapper, final boolean xAxis) {
		final FloatValueReader bound = range == null ? null : upper ? range.upperBound : range.lowerBound;
		final Class type = mapper.getDataSource().getColumnType(mapper.getColumn());
		final Object value = bound == null ? null
				: bound.getRawValue(type, mapper, upper ? range.upperBoundField : range.lowerBoundField, xAxis, view.styles);
		if (value == null)
			return upper ? mapper.getMax() : mapper.getMin();
		return type != TypeTokens.NUMBER_TYPE ? mapper.toFloat(value) : ((Number) value).floatValue();
	}

	/** Fills the zone in its colour and opacity, and draws its border where it has one. */
	void paintZone(final Graphics2D g) {
		if (area == null)
			return;
		final Composite composite = g.getComposite();
		if (zone.colour != null) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, zone.opacity))));
			g.setColor(zone.colour);
			g.fill(area);
			g.setComposite(composite);
		}
		if (zone.showBorder && zone.borderColour != null) {
			g.setStroke(new BasicStroke(zone.borderSize));
			g.setColor(zone.borderColour);
			g.draw(area);
		}
	}

	/** Writes the zone's label in its top left corner. */
	void paintLabel(final Graphics2D g) {
		final AxisLabel label = zone.zoneLabel;
		if (area == null || label == null || label.text == null)
			return;
		g.setColor(label.textColour);
		g.drawString(label.text, area.x + 2, area.y + g.getFontMetrics().getAscent() + 2);
	}
}
