/*
 * Inline HTML view that paints its text with antialiasing and pure stroke control. It sets these
 * hints around the base paint and puts the old stroke hint back afterwards. Its glyph painter
 * comes from one AntialiasedGlyphPainter shared across all instances, which is created on first
 * use.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.html.InlineView;

public class AntialiasedInlineView extends InlineView {

	/**
	 * Static and created lazily, so every instance builds its painter from this one object.
	 */
	private static GlyphView.GlyphPainter sharedPainter;

	public AntialiasedInlineView(Element elem) {
		super(elem);
	}

	@Override
	protected void checkPainter() {
		if (getGlyphPainter() == null) {

			if (sharedPainter == null) {
				sharedPainter = new AntialiasedGlyphPainter();
			}

			// The painter is asked for a painter that covers only this view's offset range.
			setGlyphPainter(sharedPainter.getPainter(this, getStartOffset(),
					getEndOffset()));
		}
	}

	@Override
	public void paint(Graphics g, Shape allocation) {

		// The cast assumes the caller passes a Graphics2D.
		Graphics2D g2 = (Graphics2D)g;

		Object oldStrokeMode = g2.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
		
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		super.paint(g, allocation);
		
		if(oldStrokeMode != null) g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, oldStrokeMode);
	}
}
