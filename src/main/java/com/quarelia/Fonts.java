package com.quarelia;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The default font of the user interface and fonts derived from it.
 */
public final class Fonts {

	private static final float FALLBACK_SIZE = 12f;

	private Fonts() {
	}

	/**
	 * The font of labels in the look and feel in use.
	 */
	public static Font getDefaultFont() {
		final Font f = UIManager.getFont("Label.font");
		return f != null ? f : new Font(Font.SANS_SERIF, Font.PLAIN, (int) FALLBACK_SIZE);
	}

	public static String getDefaultFamily() {
		return getDefaultFont().getFamily();
	}

	/**
	 * The default font made larger or smaller by the given points.
	 */
	public static Font deriveSize(float delta) {
		final Font f = getDefaultFont();
		return f.deriveFont(Math.max(1f, f.getSize2D() + delta));
	}

	/**
	 * The default font in the given style.
	 */
	public static Font derive(int style) {
		return getDefaultFont().deriveFont(style);
	}

	/**
	 * The default family in the given style and size.
	 */
	public static Font getFont(int style, int size) {
		return getDefaultFont().deriveFont(style, (float) size);
	}

	public static Font deriveSizeScaled(int style, float size) {
		return getDefaultFont().deriveFont(style, size);
	}

	/**
	 * The size of the default font times the factor.
	 */
	public static float scaleSize(float factor) {
		return getDefaultFont().getSize2D() * factor;
	}

	/**
	 * The default font with its size times the factor.
	 */
	public static Font getScaledFont(float factor) {
		return getDefaultFont().deriveFont(scaleSize(factor));
	}

	public static Font scaled(float factor) {
		return getScaledFont(factor);
	}
}
