package com.quarelia;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * The look of a timed popup: the border it shows and the one it shows while the mouse is over it
 * (HoverBorderListener swaps them); a warning is framed in the warning colour (NotificationPopup).
 */
public enum PopupStyle {
	PLAIN(Color.GRAY, Color.DARK_GRAY),
	WARNING(new Color(8912896), new Color(8912896).darker());

	private final Color normal;
	private final Color hover;

	private PopupStyle(Color normal, Color hover) {
		this.normal = normal;
		this.hover = hover;
	}

	/** Gives the popup this style's borders and shows the normal one. */
	public void applyTo(TimedPopupMenu popup) {
		popup.normalBorder = BorderFactory.createLineBorder(normal);
		popup.altBorder = BorderFactory.createLineBorder(hover, 2);
		popup.setBorder(popup.normalBorder);
	}
}
