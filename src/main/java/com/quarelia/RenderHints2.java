package com.quarelia;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

/**
 * The rendering hints that text and strokes are painted with, and the font render contexts
 * that text is measured with, so that measuring and painting agree.
 */
public class RenderHints2 {

	private RenderHints2() {
	}

	/**
	 * Sets the hints of a graphics: smooth text and pure strokes where {@code smooth} is set,
	 * fractional glyph metrics for vertical or large text, whose glyph positions would drift
	 * when rounded to whole pixels. The antialiasing of shapes is left as it is.
	 */
	public static void apply(Graphics2D g, boolean smooth, boolean vertical, boolean large) {
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				smooth ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
				smooth ? RenderingHints.VALUE_STROKE_PURE : RenderingHints.VALUE_STROKE_NORMALIZE);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				(vertical || large) ? RenderingHints.VALUE_FRACTIONALMETRICS_ON : RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
	}

	public static void applyHints(Graphics2D g, boolean smooth, boolean vertical, boolean large) {
		apply(g, smooth, vertical, large);
	}

	public static void setDefaults(Graphics2D g, boolean smooth, boolean vertical, boolean large) {
		apply(g, smooth, vertical, large);
	}

	/**
	 * The context that text painted with the same hints is measured with.
	 */
	public static FontRenderContext create(boolean antiAliased, boolean fractionalMetrics) {
		return new FontRenderContext(null, antiAliased, fractionalMetrics);
	}

	public static FontRenderContext hints(boolean antiAliased, boolean fractionalMetrics) {
		return create(antiAliased, fractionalMetrics);
	}

	public static FontRenderContext createContext(boolean antiAliased, boolean fractionalMetrics) {
		return create(antiAliased, fractionalMetrics);
	}

	public static FontRenderContext createFontContext(boolean antiAliased, boolean fractionalMetrics) {
		return create(antiAliased, fractionalMetrics);
	}

	public static FontRenderContext createFontRenderContext(boolean antiAliased, boolean fractionalMetrics) {
		return create(antiAliased, fractionalMetrics);
	}

	public static FontRenderContext fontRenderContext(boolean antiAliased, boolean fractionalMetrics) {
		return create(antiAliased, fractionalMetrics);
	}

	public static FontRenderContext getFontRenderContext(boolean antiAliased, boolean fractionalMetrics) {
		return create(antiAliased, fractionalMetrics);
	}
}
