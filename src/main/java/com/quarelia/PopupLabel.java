package com.quarelia;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * A label that shows a text worked out when it is shown, such as the tool tip of another component.
 */
public abstract class PopupLabel extends RichLabel {

	/** How long the label stays shown, in milliseconds; 0 until set. */
	private int duration;

	protected PopupLabel(String text) {
		super(text);
	}

	/** Shows the text in the label's font at the given size. */
	public void setFontSize(float size) {
		setFont(baseFont().deriveFont(size));
	}

	/** Shows the text in the label's font in the given style ({@link Font#BOLD}, {@link Font#ITALIC}, ...). */
	public void setFontStyle(int style) {
		setFont(baseFont().deriveFont(style));
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int millis) {
		this.duration = millis;
	}

	/** The label's own font, else that of the look and feel's labels. */
	private Font baseFont() {
		final Font font = getFont();
		return font != null ? font : UIManager.getFont("Label.font");
	}
}
