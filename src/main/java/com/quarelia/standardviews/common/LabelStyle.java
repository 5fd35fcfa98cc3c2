package com.quarelia.standardviews.common;

import com.quarelia.FontManager;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Font;

/**
 * The look of the labels of a chart's label layer ({@link TableLabelLayer#applyStyle}): whether the items are
 * labelled and in which format, the label mode, the font, and the colours of the text and of its outline.
 */
public class LabelStyle {

	/** The label mode of a new style (the one a label layer starts with). */
	static final int DEFAULT_LABEL_MODE = 1;

	private final int labelFormat;
	private final int labelMode;
	private final Font font;
	private final Color textColor;
	private final Color outlineColor;

	/**
	 * @param view The chart whose labels take the style.
	 * @param labelled Whether the items are labelled (in the first format), else not at all.
	 * @param outlineColor The colour of the outline around the text, and its opacity.
	 * @param textColor The colour of the text, and its opacity.
	 */
	public LabelStyle(ChartModel view, boolean labelled, Color outlineColor, float outlineAlpha, Color textColor, float textAlpha) {
		this.labelFormat = labelled ? 0 : -1;
		this.labelMode = DEFAULT_LABEL_MODE;
		this.font = FontManager.getDefaultFont();
		this.outlineColor = ColorUtil.scaleAlpha(outlineColor, outlineAlpha);
		this.textColor = ColorUtil.scaleAlpha(textColor, textAlpha);
	}

	/** The index of the format the labels are written in; -1 for no labels. */
	public int getLabelFormat() {
		return labelFormat;
	}

	public int getLabelMode() {
		return labelMode;
	}

	public Font getFont() {
		return font;
	}

	public Color getTextColor() {
		return textColor;
	}

	public Color getOutlineColor() {
		return outlineColor;
	}
}
