/*
 * Measures, paints and hit-tests a glyph view's text with the FontMetrics of the view's font,
 * taken from its container or, where there is none, from the default toolkit. Every width and
 * offset goes through Swing's tab-aware text utilities with the view's tab expander. Painting,
 * caret placement and line breaking therefore all see the same tab stops and widths.
 */
package com.quarelia;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.text.BadLocationException;
import javax.swing.text.GlyphView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

/**
 * Measures and paints the text of a glyph view with the metrics of its font, in the antialiased graphics that
 * {@link AntialiasedInlineView} paints with. One painter serves all views.
 */
public class AntialiasedGlyphPainter extends GlyphView.GlyphPainter {

	/**
	 * A view with no container still gets metrics through the toolkit's deprecated call, hence the
	 * suppressed warning.
	 */
	@SuppressWarnings("deprecation")
	private static FontMetrics metricsOf(GlyphView v) {
		final Container c = v.getContainer();
		return c != null ? c.getFontMetrics(v.getFont()) : Toolkit.getDefaultToolkit().getFontMetrics(v.getFont());
	}

	private static Rectangle boundsOf(Shape a) {
		return a instanceof Rectangle ? (Rectangle) a : a.getBounds();
	}

	@Override
	public float getSpan(GlyphView v, int p0, int p1, TabExpander e, float x) {
		final Segment text = v.getText(p0, p1);
		return Utilities.getTabbedTextWidth(text, metricsOf(v), x, e, p0);
	}

	@Override
	public float getHeight(GlyphView v) {
		return metricsOf(v).getHeight();
	}

	@Override
	public float getAscent(GlyphView v) {
		return metricsOf(v).getAscent();
	}

	@Override
	public float getDescent(GlyphView v) {
		return metricsOf(v).getDescent();
	}

	@Override
	public void paint(GlyphView v, Graphics g, Shape a, int p0, int p1) {
		final FontMetrics fm = metricsOf(v);
		final Rectangle alloc = boundsOf(a);
		final TabExpander expander = v.getTabExpander();
		float x = alloc.x;
		final int start = v.getStartOffset();
		// A repaint may start inside the view, so the width of the text from the view's start up
		// to p0 moves x to where that text ends.
		if (p0 > start) {
			x += Utilities.getTabbedTextWidth(v.getText(start, p0), fm, x, expander, start);
		}
		// The baseline lies the font's height minus its descent below the allocation's top: height
		// 16 and descent 4 put it 12 pixels down.
		final float y = alloc.y + fm.getHeight() - fm.getDescent();
		g.setFont(v.getFont());
		Utilities.drawTabbedText(v.getText(p0, p1), x, y, (Graphics2D) g, expander, p0);
	}

	@Override
	public Shape modelToView(GlyphView v, int pos, Position.Bias bias, Shape a) throws BadLocationException {
		final int p0 = v.getStartOffset();
		final int p1 = v.getEndOffset();
		if (pos < p0 || pos > p1) {
			throw new BadLocationException("modelToView", pos);
		}
		final FontMetrics fm = metricsOf(v);
		final Rectangle alloc = boundsOf(a);
		// The end offset maps to the allocation's right edge without measuring: a zero-width
		// rectangle one line high.
		if (pos == p1) {
			return new Rectangle(alloc.x + alloc.width, alloc.y, 0, fm.getHeight());
		}
		final float width = Utilities.getTabbedTextWidth(v.getText(p0, pos), fm, alloc.x, v.getTabExpander(), p0);
		return new Rectangle(alloc.x + (int) width, alloc.y, 0, fm.getHeight());
	}

	@Override
	public int viewToModel(GlyphView v, float x, float y, Shape a, Position.Bias[] biasReturn) {
		final int p0 = v.getStartOffset();
		final int p1 = v.getEndOffset();
		final Rectangle alloc = boundsOf(a);
		final int offset = Utilities.getTabbedTextOffset(v.getText(p0, p1), metricsOf(v), alloc.x, x,
				v.getTabExpander(), p0, true);
		biasReturn[0] = Position.Bias.Forward;
		// The clamp keeps the result within the view's end offset, and the bias reported is always
		// forward.
		return Math.min(p0 + offset, p1);
	}

	@Override
	public int getBoundedPosition(GlyphView v, int p0, float x, float len) {
		// No rounding here, so a glyph that only partly fits within len is left out. GlyphView
		// relies on this when it breaks a line.
		final int offset = Utilities.getTabbedTextOffset(v.getText(p0, v.getEndOffset()), metricsOf(v), x, x + len,
				v.getTabExpander(), p0, false);
		return p0 + offset;
	}
}
