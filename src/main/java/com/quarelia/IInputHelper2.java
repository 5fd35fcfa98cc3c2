package com.quarelia;

import javax.swing.JToolTip;

/**
 * The tip of a validated text field ({@link IValidatedTextField#createToolTip()}) that tells what the field takes.
 * Where it shows rich text, a plain tip text is shown as html.
 */
@SuppressWarnings("serial")
public class IInputHelper2 extends JToolTip {

	private boolean richText;

	private String plainTipText;

	public IInputHelper2(IValidatedTextField<?> field) {
		setComponent(field);
	}

	public boolean isRichText() {
		return richText;
	}

	/**
	 * Sets whether the tip text is shown as html (lines and styles of the text kept), else as it is.
	 */
	public void setRichText(boolean richText) {
		this.richText = richText;
		setTipText(plainTipText);
	}

	@Override
	public void setTipText(String tipText) {
		plainTipText = tipText;
		if (richText && tipText != null && !tipText.regionMatches(true, 0, "<html>", 0, 6)) {
			tipText = "<html>" + tipText + "</html>";
		}
		super.setTipText(tipText);
	}
}
