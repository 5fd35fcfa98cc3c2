/*
 * Paints an overlay label's values as text inside a rectangle set from outside. The values are
 * looked up by the view's unit in a map shared with the chart that fills it, and `setBounds` must
 * supply a non-empty rectangle before `paint` draws anything. Each value gets one line of the
 * default font, in a text colour worked out from the view's primary colour.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.FontManager;
import com.quarelia.util.ColorUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Map;

/**
 * Paints the values that a chart collected for the item of an {@link OverlayLabelView} (one line per value:
 * the field's name and its formatted value) inside the view's bounds.
 */
class LabelPainter {

	private final OverlayLabelView view;
	private final Map<Attribute2, Map<String, String>> valuesByItem;
	private Rectangle bounds;

	LabelPainter(final OverlayLabelView view, final Map<Attribute2, Map<String, String>> valuesByItem) {
		this.view = view;
		this.valuesByItem = valuesByItem;
	}

	public void setBounds(final Rectangle bounds) {
		this.bounds = bounds;
	}

	public void paint(final Graphics2D g) {
		final Map<String, String> values = this.valuesByItem.get(this.view.getUnit());
		// With no values for this unit, or no usable bounds, nothing is drawn and the graphics
		// state is left untouched.
		if (values == null || values.isEmpty() || this.bounds == null || this.bounds.isEmpty()) {
			return;
		}
		final Font font = FontManager.getDefaultFont();
		final FontMetrics metrics = g.getFontMetrics(font);
		// The caller's font and clip are saved here and put back after drawing, so the narrower
		// clip does not leak into later painting.
		final Font oldFont = g.getFont();
		final Shape oldClip = g.getClip();
		g.setFont(font);
		g.setColor(ColorUtil.textColorFor(this.view.getPrimaryColor()));
		g.clipRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
		int y = this.bounds.y + metrics.getAscent();
		for (final Map.Entry<String, String> e : values.entrySet()) {
			// Lines stop once the top of the next line falls below the bounds. For example, with
			// y=10, height=30, ascent 10 and line height 14, baselines fall at 20, 34 and 48, and
			// the line at 62 is skipped. The clip cuts off the part of the third line that
			// overflows.
			if (y - metrics.getAscent() > this.bounds.y + this.bounds.height) {
				break;
			}
			g.drawString(e.getKey() + ": " + e.getValue(), this.bounds.x + 2, y);
			y += metrics.getHeight();
		}
		g.setClip(oldClip);
		g.setFont(oldFont);
	}
}
