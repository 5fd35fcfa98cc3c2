package com.quarelia;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

import com.quarelia.util.ValueUtils;

/**
 * A text area that takes its font from the font settings of the user interface, with optional padding.
 */
public class StyledPanel extends JTextArea implements FontHolder {

	private FontSettings2 fontState;

	/** The opacity the area is drawn with, from 0 (not seen) to 1 (opaque). */
	private float opacity = 1.0f;

	/** Sets the opacity the area is drawn with (1: opaque) and draws it again. */
	public void setOpacity(float opacity) {
		this.opacity = opacity;
		repaint();
	}

	public float getOpacity() {
		return opacity;
	}

	@Override
	protected void paintComponent(java.awt.Graphics g) {
		if (opacity >= 1.0f) {
			super.paintComponent(g);
			return;
		}
		final java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0.0f, opacity)));
		super.paintComponent(g2);
		g2.dispose();
	}

	public StyledPanel() {
		super();
	}

	public StyledPanel(String text) {
		super(text);
	}

	public StyledPanel(String text, int hPad, int vPad) {
		super(text);
		setBorder(BorderFactory.createEmptyBorder(vPad, hPad, vPad, hPad));
	}

	@Override
	public void updateUI() {
		super.updateUI();
		reset11();
	}

	@Override
	public void setBold(boolean b) {
		setFontStyle(b ? Font.BOLD : Font.PLAIN);
	}

	@Override
	public void reset11() {
		Font f = getFontSettings().getFont3();
		if (f == null || ValueUtils.equalObjects(f, getFont()))
			return;
		setFontDirect(f);
	}

	@Override
	public FontSettings2 getFontSettings() {
		if (fontState == null)
			fontState = new FontSettings2(this);
		return fontState;
	}

	@Override
	public final void setFont(Font font) {
		getFontSettings().setFont(font);
	}

	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	@Override
	public void setFontStyle(int bitMask) {
		getFontSettings().setFontStyle(bitMask);
	}

	@Override
	public void setFontSize(float size) {
		getFontSettings().setScaledFontSize(size);
	}

	@Override
	public void setFontSize(int size, float scaleSize) {
		getFontSettings().setStyleAndSize(size, scaleSize);
	}

	protected void setFontDirect(Font font) {
		super.setFont(font);
	}
}
