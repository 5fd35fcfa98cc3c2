package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Highlights a range of text with a filled rectangle: the background colour filled, the foreground colour round it
 * (either may be null: not drawn). HtmlDetails keeps one per pair of colours.
 */
class RectHighlightPainter implements Highlighter.HighlightPainter {

	private final Color foreground;
	private final Color background;

	RectHighlightPainter(Color foreground, Color background) {
		this.foreground = foreground;
		this.background = background;
	}

	@Override
	public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
		try {
			final Rectangle start = c.modelToView(p0);
			final Rectangle end = c.modelToView(p1);
			if (start == null || end == null) {
				return;
			}
			final Rectangle area = start.y == end.y ? start.union(end) : new Rectangle(bounds.getBounds().x, start.y,
					bounds.getBounds().width, end.y + end.height - start.y);
			if (background != null) {
				g.setColor(background);
				g.fillRect(area.x, area.y, area.width, area.height);
			}
			if (foreground != null) {
				g.setColor(foreground);
				g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
			}
		} catch (BadLocationException e) {
			// the range is no longer in the text: nothing to paint
		}
	}
}
