package com.quarelia.standardviews.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.util.LevelScale;

/**
 * Paints the labels of a graph's nodes: the node's text below the node, and, where the node has a value, the
 * value's name and score (in the units of {@link #selectSource()}) on a second line.
 */
public abstract class ExpressionParser {

	/** The font the node texts are derived from. */
	public static final Font baseFont = new Font(Font.DIALOG, Font.PLAIN, 12);

	/** The scale whose units the scores are written in. */
	protected abstract LevelScale selectSource();

	/**
	 * Paints a node's label below the node of the given radius at the point.
	 */
	public void paint(String text, float fraction, Color border, float lineWeight, Color color, boolean enabled,
			Graphics2D g, Point2D.Float at, Font font, boolean patchAlpha, boolean selected) {
		paint(text, fraction, border, lineWeight, color, enabled, null, -Double.MAX_VALUE, g, at, false, font,
				patchAlpha, selected);
	}

	/**
	 * Paints a node's label below the node, and the name of its value with its score (where there is one) below
	 * that. A disabled label is faded; with patchAlpha the label takes the colour's transparency, as the node does;
	 * a selected one is bold.
	 */
	public void paint(String text, float fraction, Color border, float lineWeight, Color color, boolean enabled,
			String valueName, double score, Graphics2D g, Point2D.Float at, boolean selectedNode, Font font,
			boolean patchAlpha, boolean selected) {
		if (text == null || text.length() == 0) {
			return;
		}
		Font f = font != null ? font : baseFont;
		if (selected || selectedNode) {
			f = f.deriveFont(Font.BOLD);
		}
		float opacity = patchAlpha && color != null ? color.getAlpha() / 255f : 1f;
		if (!enabled) {
			opacity = opacity / 2;
		}
		float y = at.y + fraction;
		y = drawLine(g, text, f, border, lineWeight, color, opacity, at.x, y);
		if (valueName != null) {
			String value = score > -Double.MAX_VALUE ? valueName + " " + selectSource().format(score) : valueName;
			drawLine(g, value, f.deriveFont(f.getSize2D() * 0.9f), border, lineWeight, color, opacity, at.x, y);
		}
	}

	/** Draws one line centred on x with its top at y; returns the top of the next line. */
	private static float drawLine(Graphics2D g, String line, Font font, Color border, float lineWeight, Color color,
			float opacity, float x, float y) {
		TextLayout layout = new TextLayout(line, font, g.getFontRenderContext());
		float baseline = y + layout.getAscent();
		DelayedRepaintPanel.drawOutlinedGlyphLayer(g, layout, border, color, lineWeight, opacity,
				x - layout.getAdvance() / 2, baseline, null);
		return baseline + layout.getDescent() + layout.getLeading();
	}
}
