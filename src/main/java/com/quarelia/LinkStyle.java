package com.quarelia;

public enum LinkStyle {
	BUTTON,
	LINK,
	UNSTYLED;

	/** Brings the button's cursor and look in line with this style (a link shows the hand cursor). */
	public void applyTo(StyledButton button) {
		button.updateCursor();
		button.repaint();
	}
}
