package com.quarelia.util;

import java.awt.Color;

/**
 * The labels that stand for names in lists, such as the label of an alias in place of its raw name.
 */
public final class LabelText {

	private LabelText() {
	}

	/**
	 * Answers the label as HTML text: cut to the length (with an ellipsis where it is cut), in the accent colour
	 * that can be read on the background, a lighter one on a dark background.
	 */
	public static String format(final String label, final int maxLength, final boolean dark) {
		if (label == null) {
			return null;
		}
		final Color colour = dark ? Palette.TERTIARY : Palette.PRIMARY;
		final String hex = String.format("#%02x%02x%02x", colour.getRed(), colour.getGreen(), colour.getBlue());
		return TextUtil.wrapHtml("<font color=\"" + hex + "\">" + TextUtil.escapeHtml(TextUtil.truncate(label, maxLength)) + "</font>");
	}
}
